/*
 * Turns a callback taking a Contact into a no-argument one that passes it the contact captured at
 * construction.
 */
package app.listing;

import com.galmeno.yorognini.Contact;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ContactAction implements Function0 {
    public final Contact contact;
    public final Function1<Contact, Unit> onAction;
    public final int index;

    public ContactAction(Function1 onAction, Contact contact, int index) {
        this.index = index;
        this.onAction = onAction;
        this.contact = contact;
    }

    @Override
    public final Object invoke() {
        // Both branches do the same thing, so the index never changes what runs; each invoke calls
        // the callback once more.
        switch (this.index) {
            case 0:
                this.onAction.invoke(this.contact);
                return Unit.INSTANCE;
            default:
                this.onAction.invoke(this.contact);
                return Unit.INSTANCE;
        }
    }
}
