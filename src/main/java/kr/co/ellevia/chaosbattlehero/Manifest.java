/*
 * Declares this app package's C2D_MESSAGE custom permission name string.
 */
package kr.co.ellevia.chaosbattlehero;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="kr.co.ellevia.chaosbattlehero.permission.C2D_MESSAGE";
    }
}
