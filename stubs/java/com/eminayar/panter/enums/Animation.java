// Stand-in for the PanterDialog library's animation choice, which no registry here serves.
package com.eminayar.panter.enums;

public enum Animation {
    POP
}
