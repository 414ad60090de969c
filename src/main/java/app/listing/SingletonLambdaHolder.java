/*
 * Holds six U.a_2 instances created once when the class initializes, so every caller shares the
 * same objects instead of building new ones. Each is made from a fixed int key, a PlanScreenLambda
 * or ActionButtons constant, and false.
 */
package app.listing;

public abstract class SingletonLambdaHolder {
    public static final U.a_2 iconButtonLambda;
    public static final U.a_2 textButtonLambda;
    public static final U.a_2 rowLambda;
    public static final U.a_2 columnLambda;
    public static final U.a_2 cardLambda;
    public static final U.a_2 dialogLambda;

    static {
        PlanScreenLambda planScreenLambda = PlanScreenLambda.ICON_BUTTON_CONTENT;
        iconButtonLambda = new U.a_2(-1522599389, planScreenLambda, false);
        PlanScreenLambda planScreenLambda2 = PlanScreenLambda.CLOSE_BUTTON_CONTENT;
        textButtonLambda = new U.a_2(-1195355413, planScreenLambda2, false);
        PlanScreenLambda planScreenLambda3 = PlanScreenLambda.CLEAR_BUTTON_CONTENT;
        rowLambda = new U.a_2(-1770732338, planScreenLambda3, false);
        PlanScreenLambda planScreenLambda4 = PlanScreenLambda.SEARCH_PLACEHOLDER;
        columnLambda = new U.a_2(-62336467, planScreenLambda4, false);
        PlanScreenLambda planScreenLambda5 = PlanScreenLambda.NAV_ICON;
        cardLambda = new U.a_2(2033499084, planScreenLambda5, false);
        ActionButtons actionButtons = ActionButtons.ClearButton;
        dialogLambda = new U.a_2(329861717, actionButtons, false);
    }
}
