package cn.com.selnofen.oeota.wx.net;

/**
 * The answer of an HTTPCaller request, on the main thread: the parsed object, or null on failure.
 */
public interface RequestDataCallback<T> {
    void dataCallback(T obj);
}
