/*
 * Immutable EventBus payload that pairs an event code with optional data; DownloadUtil posts
 * Refresh_Download_Progress with a Float percentage from 0 to 100.
 */
package demo;

public class MessageEvent {
    public enum EventCode {
        Get_Permission_To_Update,
        Refresh_Download_Progress
    }

    private final EventCode code;
    private final Object data;

    public MessageEvent(EventCode code) {
        this(code, null);
    }

    public MessageEvent(EventCode code, Object data) {
        this.code = code;
        this.data = data;
    }

    public EventCode getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
