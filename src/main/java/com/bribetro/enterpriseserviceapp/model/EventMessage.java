package com.bribetro.enterpriseserviceapp.model;

/**
 * EventBus event between screens. type says what changed (the AppConfig REFRESH_* codes, or the
 * login flag of LoginActivity2); data carries a value for it, such as a list index or a sort id.
 */
public class EventMessage<T> {

    private int type;
    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
