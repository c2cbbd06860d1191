// Stand-in for the XPages runtime: the URL an action navigates to. Its members are not called here.
package com.ibm.xsp.binding;

public class ActionOutcomeUrl {
}
