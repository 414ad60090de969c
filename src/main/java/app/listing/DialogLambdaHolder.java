/*
 * Creates four shared U.a_2 instances once at class initialization, each from a fixed int key, an
 * ActionButtons or PlanScreenLambda constant, and false, so callers reuse the same objects.
 */
package app.listing;

public abstract class DialogLambdaHolder {
    public static final U.a_2 chipLambda;
    public static final U.a_2 sheetLambda;
    public static final U.a_2 tabLambda;
    public static final U.a_2 switchLambda;

    static {
        ActionButtons actionButtons = ActionButtons.RetryButtonAlt;
        chipLambda = new U.a_2(410695196, actionButtons, false);
        ActionButtons actionButtons2 = ActionButtons.UpdateButton;
        sheetLambda = new U.a_2(742516764, actionButtons2, false);
        ActionButtons actionButtons3 = ActionButtons.LaterTextButton;
        tabLambda = new U.a_2(-905200531, actionButtons3, false);
        // switchLambda wraps a PlanScreenLambda constant, unlike the three ActionButtons-based
        // fields above.
        PlanScreenLambda planScreenLambda = PlanScreenLambda.UPDATE_NOTICE;
        switchLambda = new U.a_2(1573940872, planScreenLambda, false);
    }
}
