// Stand-in for DBFlow 3's BaseModel: a model that saves, inserts, updates, deletes and checks
// itself through its table's ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {
    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    public void save() {
        adapter().save(this);
    }

    public void insert() {
        adapter().insert(this);
    }

    public void update() {
        adapter().update(this);
    }

    public void delete() {
        adapter().delete(this);
    }

    public boolean exists() {
        return adapter().exists(this);
    }

    public AsyncModel<BaseModel> async() {
        return new AsyncModel<>(this);
    }
}
