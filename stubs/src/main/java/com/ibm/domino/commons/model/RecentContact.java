// Stand-in for Domino Access Services (commons): a person recently written to or heard from.
package com.ibm.domino.commons.model;

import java.util.Date;

public class RecentContact {

	public String DisplayName;
	public String InternetAddress;
	public int frequency;
	public Date lastContacted;
}
