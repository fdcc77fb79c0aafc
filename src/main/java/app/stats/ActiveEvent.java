/*
 * Tracking event whose action is "active", carrying only the common device fields.
 */
package app.stats;

public class ActiveEvent extends BaseEvent {
    public ActiveEvent() {
        super("active");
    }
}
