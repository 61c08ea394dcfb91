// Stand-in for the outside library class of the same name: only what this project calls.
package net.obnevex.nuts.util;

public interface NBlankable {
    static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }
}
