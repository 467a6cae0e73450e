package app.dorterex;

import d3.d_2;

public final class BoothStrings {
    /**
     * resId is resolved through the fragment's resources, and expression goes along with the
     * result to d_2.j.
     */
    public static String getFragmentString(ExhibitorBoothFragment exhibitorBoothFragment, int resId, String expression) {
        String string = exhibitorBoothFragment.getResources().getString(resId);
        d_2.j(string, expression);
        return string;
    }
}
