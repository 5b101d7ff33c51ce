/*
 * Drives one SocketConnection with three looping threads. The send thread writes queued requests
 * in order, the receive thread parses frames from the connection into responseQ, and the dispatch
 * thread hands each frame to the listeners registered for its command. Received notifications are
 * acknowledged through a single-thread executor that writes directly, bypassing requestQ. requestQ
 * and responseQ also serve as the monitors for wait/notify between these threads.
 * startWithConnection must run before the pause/resume calls have any effect; send and receive
 * start paused, so no I/O happens until resumeSend and resumeRev are called.
 */
package com.talrelia.cknetworking.tcp.channel;

import androidx.annotation.NonNull;

import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.NotificationProtocol;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolDecoder;
import com.talrelia.cknetworking.protocol.ProtocolFactory;
import com.talrelia.cknetworking.protocol.SequenceProtocol;
import com.talrelia.cknetworking.utils.MappingItemsHolder;
import com.talrelia.cknetworking.utils.Preconditions;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelDataHandleProxy implements ISocketChannel {

    private static final String TAG = "ChannelDataHandleProxy";

    /**
     * Start, stop and the pause/resume methods are synchronized on this object and return early
     * when this flag says they do not apply.
     */
    private volatile boolean isRunning = false;
    /**
     * Maps a command string to its listeners; every access is guarded by this holder's own
     * monitor.
     */
    private final MappingItemsHolder<String, SocketDataReceiveListener> dataReceiveListeners;
    /**
     * Requests stay here until a write succeeds or removeRequest drops them; SendTask waits on
     * this queue while it is empty.
     */
    private final ConcurrentLinkedQueue<Protocol> requestQ;
    /**
     * Decoded frames waiting for DispatchTask; ReceiveTask notifies on this queue after each add.
     */
    private final ConcurrentLinkedQueue<Protocol> responseQ;

    private SocketConnection connection;

    public ChannelDataHandleProxy() {
        dataReceiveListeners = new MappingItemsHolder<>();
        requestQ = new ConcurrentLinkedQueue<>();
        responseQ = new ConcurrentLinkedQueue<>();
    }

    public synchronized void startWithConnection(@NonNull SocketConnection connection) {
        if (isRunning) return;
        Logger.d(TAG, "start");
        this.connection = Preconditions.checkNotNull(connection, "connection can not be null!");
        executorService = Executors.newSingleThreadExecutor();
        receiveTask = new ReceiveTask();
        // The receive loop blocks inside LoopRunnable until resumeRev, so nothing is read from the
        // connection yet.
        receiveTask.pause();
        receiveThread = new Thread(receiveTask, "receiveTask");
        receiveThread.start();

        sendTask = new SendTask();
        sendTask.pause();
        sendThread = new Thread(sendTask, "sendTask");
        sendThread.start();

        dispatchTask = new DispatchTask();
        dispatchThread = new Thread(dispatchTask, "dispatchTask");
        dispatchThread.start();
        isRunning = true;
        notifyRequest();
    }

    public synchronized void stop() {
        if (!isRunning) return;
        Logger.d(TAG, "stop");
        // cancel comes before resume so that a paused loop wakes, sees the cancel flag and exits;
        // in the reverse order it could run doLoopTask one more time.
        sendTask.cancel();
        sendTask.resume();
        receiveTask.cancel();
        receiveTask.resume();
        dispatchTask.cancel();
        // Wakes threads blocked in requestQ.wait or responseQ.wait so they can return to the loop
        // check and end.
        notifyRequest();
        notifyResponse();

        sendThread.interrupt();
        receiveThread.interrupt();
        dispatchThread.interrupt();

        executorService.shutdown();
        executorService = null;
        this.connection = null;
        isRunning = false;
    }

    @Override
    public void addDataReceiveListener(String cmdType, SocketDataReceiveListener receiveListener) {
        if (cmdType == null || receiveListener == null) return;
        synchronized (dataReceiveListeners){
            // The same listener is registered at most once per command.
            if (!dataReceiveListeners.isContained(cmdType, receiveListener)) {
                dataReceiveListeners.addMapping(cmdType, receiveListener);
            }
        }
    }

    @Override
    public void removeDataReceiveListener(SocketDataReceiveListener listener) {
        if (listener == null) return;
        synchronized (dataReceiveListeners){
            dataReceiveListeners.removeMapping(listener);
        }
    }

    @Override
    public void removeDataReceiveListenersByKey(String cmdType) {
        if (cmdType == null) return;
        synchronized (dataReceiveListeners){
            dataReceiveListeners.removeAllByKey(cmdType);
        }
    }

    @Override
    public void addRequest(Protocol request) {
        if (request == null) return;
        synchronized (requestQ){
            // A request already queued, for example one resent while still unsent, is not added a
            // second time.
            if (!requestQ.contains(request)) {
                requestQ.add(request);
            }
            try {
                // Wakes SendTask if it is waiting on an empty queue.
                requestQ.notifyAll();
            } catch (Exception e) {}
        }
    }

    @Override
    public boolean removeRequest(Protocol request) {
        if (request == null) {
            return false;
        }
        boolean result = false;
        if (requestQ.contains(request)) {
            result = requestQ.remove(request);
            if (request instanceof SequenceProtocol) {
                Logger.d(TAG,"remove_data, sequence: " + ((SequenceProtocol) request).getSequence() + " result: " + result);
            }
        }
        return result;
    }

    @Override
    public boolean sendRequestSync(Protocol request) throws IOException {
        if (request == null) return false;
        if (connection == null || !connection.isConnected()) return false;
        if (request instanceof SequenceProtocol) {
            // This runs before getContentData, so any sequence it sets is already in place when
            // the bytes are built.
            SequenceManager.getInstance().addSeqIfNeed((SequenceProtocol) request);
        }
        try {
            connection.writeData(request.getContentData());
        } catch (Exception e) {
            Logger.e(TAG,"write error", e);
            throw e;
        }
        return true;
    }

    public synchronized void pauseSend() {
        if (!isRunning) return;
        sendTask.pause();
        Logger.d(TAG, "pause send");
    }

    public synchronized void resumeSend() {
        if (!isRunning) return;
        sendTask.resume();
        Logger.d(TAG, "resume send");
    }

    public synchronized void pauseRev() {
        if (!isRunning) return;
        receiveTask.pause();
        Logger.d(TAG, "pause rev");
    }

    public synchronized void resumeRev() {
        if (!isRunning) return;
        receiveTask.resume();
        Logger.d(TAG, "resume rev");
    }

    /**
     * Empties both queues and the listener map but leaves the threads running.
     */
    public void clear() {
        requestQ.clear();
        responseQ.clear();
        dataReceiveListeners.clear();
    }

    private SendTask sendTask;
    private ReceiveTask receiveTask;
    private DispatchTask dispatchTask;
    private Thread sendThread;
    private Thread receiveThread;
    private Thread dispatchThread;
    private ExecutorService executorService;

    private void dispatchData(Protocol data) {
        // The listeners run on the copy, outside the lock: a listener that removes itself (the register
        // on its answer) must not wait on this lock while another thread holds its own and waits here.
        Set<SocketDataReceiveListener> items;
        synchronized (dataReceiveListeners) {
            items = dataReceiveListeners.getMappedItems(data.getCommand());
        }
        if (items != null) {
            for(SocketDataReceiveListener listener : items){
                try {
                    // An exception from one listener is logged, and the remaining listeners still
                    // receive the frame.
                    listener.onDataReceive(data);
                } catch (Exception e) {
                    Logger.d(TAG, "error on dispatch data", e);
                }
            }
        }
    }

    private void notifyResponse() {
        synchronized (responseQ) {
            try {
                responseQ.notifyAll();
            } catch (Exception e) {}
        }
    }

    private void notifyRequest() {
        synchronized (requestQ) {
            try {
                requestQ.notifyAll();
            } catch (Exception e) {}
        }
    }

    private void sendAck(NotificationProtocol protocol) {
        // Acks are written on this executor through sendRequestSync, so a paused send loop does
        // not hold them back.
        executorService.submit(new SendAckTask(protocol));
    }

    private class SendAckTask implements Runnable {

        private NotificationProtocol protocol;

        public SendAckTask(NotificationProtocol protocol) {
            this.protocol = protocol;
        }

        @Override
        public void run() {
            try {
                if (!sendRequestSync(ProtocolFactory.createAckByNotify(protocol))) {
                    // A false result or an exception submits the same ack again, with no limit and
                    // no delay between attempts.
                    sendAck(protocol);
                }
            } catch (Exception e) {
                sendAck(protocol);
                return;
            }
        }
    }

    private class SendTask extends LoopRunnable {

        @Override
        protected void doLoopTask() {
            // The monitor is held for the whole write, so addRequest on another thread blocks
            // until the send finishes.
            synchronized (requestQ) {
                // peek rather than poll keeps the request at the head until a write succeeds; a
                // false result leaves it there for the next iteration.
                Protocol request = requestQ.peek();
                // do wait
                if (request == null) {
                    try {
                        requestQ.wait();
                    } catch (Exception e) {}
                } else {
                    try {
                        boolean sendResult = sendRequestSync(request);
                        if (request instanceof  SequenceProtocol) {
                            Logger.d(TAG,"send_data, sequence: " + ((SequenceProtocol) request).getSequence());
                        }
                        if (sendResult) {
                            requestQ.remove(request);
                        }
                    } catch (Exception e) {
                        Logger.d(TAG, "send request error: " + e.getLocalizedMessage());
                        // A write exception pauses the send loop; the request stays at the head,
                        // and resumeSend sends it again first.
                        pause();
                    }
                }
            }
        }
    }

    private class ReceiveTask extends LoopRunnable {

        @Override
        protected void doLoopTask() {
            Protocol revData = null;
            try {
                Logger.d(TAG, "read receive");
                revData = ProtocolDecoder.getInstance().parseData(connection);
                if (revData instanceof NotificationProtocol) {
                    Logger.d(TAG, "send ack");
                    // The ack is submitted before the frame is queued for dispatch.
                    sendAck((NotificationProtocol) revData);
                }
                if (revData != null) {
                    Logger.d(TAG, "receive_data type: " + revData.getCommand());
                }
            } catch (Exception e) {
                Logger.d(TAG, "read receive error: " + e.getLocalizedMessage());
                revData = null;
                // A read or parse error pauses this loop until resumeRev is called.
                pause();
            }
            if (revData != null) {
                synchronized (responseQ) {
                    responseQ.add(revData);
                    try {
                        responseQ.notifyAll();
                    } catch (Exception e) {}
                }
            }
            try {
                Thread.sleep(1);
            } catch (Exception e) {}
        }
    }

    private class DispatchTask extends LoopRunnable {

        @Override
        protected void doLoopTask() {
            synchronized (responseQ) {
                // dispatchData runs while this thread holds the responseQ monitor, so ReceiveTask
                // cannot enqueue the next frame until the listeners return.
                Protocol response = responseQ.poll();
                if (response == null) {
                    try {
                        responseQ.wait();
                    } catch (Exception e) {}
                } else {
                    dispatchData(response);
                }
            }
        }
    }
}
