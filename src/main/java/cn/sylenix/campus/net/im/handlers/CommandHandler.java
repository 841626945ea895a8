/*
 * Base class for IM command handlers. Each subclass reports a numeric command type and handles an
 * Ovum arriving on a Connection, acting through the shared EventBus and IMModel, which are fetched
 * from the application component when the handler is constructed.
 */
package cn.sylenix.campus.net.im.handlers;

import android.support.annotation.NonNull;

import cn.sylenix.campus.App;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.net.im.Connection;
import cn.sylenix.campus.net.im.packet.Ovum;

import de.greenrobot.event.EventBus;

public abstract class CommandHandler {

    protected EventBus eventBus = App.getApplicationComponent().getEventBus();
    protected IMModel imModel = App.getApplicationComponent().getIMModel();

    public final void post(Object o) {
        eventBus.post(o);
    }

    /**
     * Equality requires the same runtime class and the same getType() value, and hashCode is the
     * type itself, so a hash-based collection keeps at most one instance of each handler class.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CommandHandler that = (CommandHandler) o;

        return getType() == that.getType();

    }

    @Override
    public final int hashCode() {
        return getType();
    }

    public abstract void handle(@NonNull Connection connection, @NonNull Ovum ovum);

    public abstract int getType();


}
