package app.common;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

/**
 * RxBus 单例。
 * 作用：在页面之间互相传递数据的一个工具类。
 */
public class RxBus {
    private final Subject<Object> bus;
    private volatile static RxBus instance;

    private HashMap<String, CompositeDisposable> disposables;

    public RxBus() {
        // The subject is serialized so that post can be called from any thread.
        bus = PublishSubject.create().toSerialized();
    }

    /**
     * Double-checked locking; the volatile field makes the instance safe to publish. The public
     * constructor still allows separate buses.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public <T> Flowable<T> observe(final Class<T> eventType) {
        // BUFFER keeps every event for slow subscribers, and ofType(eventType) passes on only events of
        // that type.
        return bus.toFlowable(BackpressureStrategy.BUFFER)
                .ofType(eventType);
    }

    /**
     * onNext and onError run on the Android main thread.
     */
    public <T> Disposable subscribe(final Class<T> eventType, final Consumer<T> onNext, final Consumer<Throwable> onError) {
        return observe(eventType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    /**
     * Disposables are grouped per owner instance, so two live instances of the same class keep
     * separate groups. The map is not synchronized.
     */
    public void addDisposable(Object mActivity, Disposable disposable) {
        if (disposables == null) {
            disposables = new HashMap<>();
        }
        String key = mActivity.getClass().getName() + "@" + System.identityHashCode(mActivity);
        if (disposables.get(key) != null) {
            disposables.get(key).add(disposable);
        } else {
            CompositeDisposable cd = new CompositeDisposable();
            cd.add(disposable);
            disposables.put(key, cd);
        }
    }

    /**
     * Disposes the whole group for that owner instance and removes it, leaving other instances
     * of the same class untouched.
     */
    public void removeDisposables(Object mActivity) {
        if (disposables == null) {
            return;
        }
        String key = mActivity.getClass().getName() + "@" + System.identityHashCode(mActivity);
        if (!disposables.containsKey(key)) {
            return;
        }
        if (disposables.get(key) != null) {
            disposables.get(key).dispose();
        }

        disposables.remove(key);
    }
}
