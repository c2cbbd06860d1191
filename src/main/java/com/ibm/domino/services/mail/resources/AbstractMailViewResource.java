package com.ibm.domino.services.mail.resources;

import com.ibm.commons.util.StringUtil;
import com.ibm.domino.commons.json.JsonConstants;
import com.ibm.domino.services.ServiceException;
import com.ibm.domino.services.mail.ResourceHandler;
import com.ibm.domino.services.mail.service.MailService;
import com.ibm.domino.services.rest.das.view.ViewParameters;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lotus.domino.NotesException;
import lotus.domino.View;

/**
 * Base of the resources that read a mail view: its columns, the parameters of a request (range, paging,
 * search, sorting, keys) and the Content-Range of the answer.
 */
public abstract class AbstractMailViewResource {

	private static final int DEFAULT_COUNT = 10;
	/**
	 * Both bounds are required and inclusive; "items=5-" or "items=-5" do not match and are
	 * rejected.
	 */
	private static final Pattern RANGE = Pattern.compile("items=(\\d+)-(\\d+)"); //$NON-NLS-1$

	/**
	 * The JSON name of each column of the view, by the column's item name: the first column is the date
	 * (mail views are sorted by it), the column at toColumn the correspondents, the others their item name
	 * in lower case.
	 */
	protected Map<String, String> getColumns(View view, int toColumn) throws NotesException {
		Map<String, String> columns = new LinkedHashMap<String, String>();
		Vector<String> names = view.getColumnNames();
		for (int i = 0; i < names.size(); i++) {
			// Column 0 is always the date, even when toColumn is 0. A toColumn outside the view
			// names no column as to. The LinkedHashMap keeps view order, which getColumn relies
			// on.
			columns.put(names.get(i), i == 0 ? JsonConstants.DATE_PROP : i == toColumn ? JsonConstants.TO_PROP : names.get(i).toLowerCase());
		}
		return columns;
	}

	/**
	 * The range comes from start/count, else si/ps/page (page numbered from 0), else the Range header
	 * ("items=0-9"), else the first ten entries. A sort column or key column is named by its JSON name or
	 * its item name.
	 */
	protected ViewParameters getViewParameters(Map<String, String> columns, String rangeHeader, String sStart, String sCount,
			String sSkipInitial, String sPageSize, String sPage, String sSearch, String sSearchMaxDocs, String sSortColumn,
			String sSortOrder, String sKeys, String sKeysExactMatch) throws ServiceException {
		int start = 0;
		int count = DEFAULT_COUNT;
		if (StringUtil.isNotEmpty(rangeHeader)) {
			Matcher m = RANGE.matcher(rangeHeader.trim());
			// Also rejects a range whose last item precedes its first.
			if (!m.matches() || Integer.parseInt(m.group(2)) < Integer.parseInt(m.group(1))) {
				throw new ServiceException(null, ResourceHandler.getSpecialAudienceString("AbstractMailViewResource.InvalidRangeheader0"), rangeHeader); //$NON-NLS-1$
			}
			start = Integer.parseInt(m.group(1));
			// Inclusive bounds: "items=20-29" gives start 20, count 10.
			count = Integer.parseInt(m.group(2)) - start + 1;
		}
		// Each later source overrides the earlier ones: ps/page over the header, si over those,
		// start and count over everything.
		if (StringUtil.isNotEmpty(sPageSize)) {
			count = MailService.getParameterInt("ps", sPageSize, false); //$NON-NLS-1$
			// ps=25&page=2 gives start 50; without page the range starts at 0.
			start = StringUtil.isNotEmpty(sPage) ? MailService.getParameterInt("page", sPage, false) * count : 0; //$NON-NLS-1$
		}
		if (StringUtil.isNotEmpty(sSkipInitial)) {
			start = MailService.getParameterInt("si", sSkipInitial, false); //$NON-NLS-1$
		}
		if (StringUtil.isNotEmpty(sStart)) {
			start = MailService.getParameterInt("start", sStart, false); //$NON-NLS-1$
		}
		if (StringUtil.isNotEmpty(sCount)) {
			count = MailService.getParameterInt("count", sCount, false); //$NON-NLS-1$
		}
		// An absent searchmaxdocs is passed as 0.
		int searchMaxDocs = StringUtil.isNotEmpty(sSearchMaxDocs) ? MailService.getParameterInt("searchmaxdocs", sSearchMaxDocs, false) : 0; //$NON-NLS-1$
		String sortColumn = StringUtil.isNotEmpty(sSortColumn) ? getColumn(columns, sSortColumn) : null;
		// Any order other than "descending" sorts ascending. Keys are passed as one single key,
		// and exact match only for "true".
		return new ViewParameters(start, count, StringUtil.isNotEmpty(sSearch) ? sSearch : null, searchMaxDocs, sortColumn,
				"descending".equalsIgnoreCase(sSortOrder), StringUtil.isNotEmpty(sKeys) ? Collections.singletonList(sKeys) : null, //$NON-NLS-1$
				"true".equalsIgnoreCase(sKeysExactMatch)); //$NON-NLS-1$
	}

	private static String getColumn(Map<String, String> columns, String name) throws ServiceException {
		for (Map.Entry<String, String> column : columns.entrySet()) {
			// Case-insensitive on the item name or the JSON name; the first column in view order
			// wins.
			if (column.getKey().equalsIgnoreCase(name) || column.getValue().equalsIgnoreCase(name)) {
				return column.getKey();
			}
		}
		throw new ServiceException(null, ResourceHandler.getSpecialAudienceString("AbstractMailViewResource.Unknowncolumn0"), name); //$NON-NLS-1$
	}

	/**
	 * "items first-last/total" for the entries of the range that exist, "items *&#47;total" when none does.
	 */
	protected String getContentRange(int start, int count, int total) {
		int last = Math.min(start + count, total) - 1;
		return last < start ? "items */" + total : "items " + start + "-" + last + "/" + total; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
