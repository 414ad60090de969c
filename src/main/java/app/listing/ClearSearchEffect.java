/*
 * A suspend block that sets a captured boolean state to false. It contains no suspension point, so
 * invoke runs it to completion at once.
 */
package app.listing;

public final class ClearSearchEffect extends coroutines.SuspendBlock implements functions.Function2 {
    public final runtime.MutableValue state;

    public ClearSearchEffect(runtime.MutableValue state, suspend.Resumption continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final suspend.Resumption create(Object value, suspend.Resumption continuation) {
        // Each run gets a fresh instance that shares the same state object.
        return new ClearSearchEffect(state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is used only as the create argument, which create itself ignores.
        ClearSearchEffect effect = (ClearSearchEffect) create((jobs.Scope) scope, (suspend.Resumption) continuation);
        base.UnitValue unit = base.UnitValue.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        markers.SuspendMarker suspended = markers.SuspendMarker.COROUTINE_SUSPENDED;
        // A failed result is rethrown here before the state is written, so on failure the flag
        // keeps its old value.
        results.ResultChecks.throwOnFailure(result);
        Boolean falseValue = Boolean.FALSE;
        state.setValue(falseValue);
        return base.UnitValue.INSTANCE;
    }
}
