/*
 * Principal carrying a Domino user name and a list of names that identify the user, such as
 * groups; with either constructor the list's first entry is the user name.
 */
package com.ibm.domino.xsp.bridge.websrv.adapter;

import com.ibm.designer.runtime.domino.bootstrap.adapter.DominoAuthContext;

import java.security.Principal;

/**
 * Principal to be register as user principal into the Servlet context
 * Class wraping notes authentication information
 * 
 */
public class NotesAuthPrincipal implements DominoAuthContext, Principal {

    private static final String ANONYMOUS = "Anonymous";
    
    private String userName;
    private String[] userGroupList;

    public NotesAuthPrincipal(String userName){
        this.userName = userName;
        userGroupList = new String[1];
        userGroupList[0] = userName;
    }
    
    /**
     * Precondition: a non-empty array, whose first entry becomes the name; the array itself is
     * kept, not copied.
     */
    public NotesAuthPrincipal(String[] userGroups){
        userName = userGroups[0];
        userGroupList = userGroups;
    }

    public String[] getUserGroupList() {
        return userGroupList;
    }

    public String getName() {
        return userName;
    }


    public String toString() {
        return getName();
    }

    /**
     * Case-sensitive match; a null name gives false.
     */
    public boolean isAnonymous() {
        return ANONYMOUS.equals(userName);
    }

}
