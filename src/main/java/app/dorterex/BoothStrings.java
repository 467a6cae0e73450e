package app.dorterex;

import kotlin.jvm.internal.Intrinsics;

public final class BoothStrings {
    /**
     * resId is resolved through the fragment's resources, and expression goes along with the
     * result to Intrinsics.checkNotNullExpressionValue.
     */
    public static String getFragmentString(ExhibitorBoothFragment exhibitorBoothFragment, int resId, String expression) {
        String string = exhibitorBoothFragment.getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, expression);
        return string;
    }
}
