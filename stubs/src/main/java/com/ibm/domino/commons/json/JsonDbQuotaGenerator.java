// Stand-in for Domino Access Services (commons): writes a database's size and quota, in bytes, as JSON:
// {"quota": {"actualSize", "usedSize", "quotaSize", "warningSize"}} (quota and warning 0 when none is set).
package com.ibm.domino.commons.json;

import com.ibm.commons.util.io.json.JsonException;
import com.ibm.commons.util.io.json.JsonGenerator;
import com.ibm.commons.util.io.json.JsonJavaFactory;
import com.ibm.commons.util.io.json.JsonJavaObject;

import java.io.IOException;

import lotus.domino.Database;
import lotus.domino.NotesException;

public class JsonDbQuotaGenerator {

	private final StringBuilder sb;

	public JsonDbQuotaGenerator(StringBuilder sb) {
		this.sb = sb;
	}

	public void toJson(Database db) throws JsonException, IOException, NotesException {
		JsonJavaObject quota = new JsonJavaObject();
		double size = db.getSize();
		quota.put("actualSize", (long)size); //$NON-NLS-1$
		quota.put("usedSize", (long)(size * db.getPercentUsed() / 100)); //$NON-NLS-1$
		quota.put("quotaSize", db.getSizeQuota() * 1024L); //$NON-NLS-1$
		quota.put("warningSize", db.getSizeWarning() * 1024L); //$NON-NLS-1$
		JsonJavaObject result = new JsonJavaObject();
		result.put("quota", quota); //$NON-NLS-1$
		new JsonGenerator.StringBuilderGenerator(JsonJavaFactory.instanceEx, sb, false).toJson(result);
	}
}
