package com.ibm.domino.services.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.InputStream;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

import com.ibm.domino.services.autoupdate.request.Request;

public class UpdateCheckRequestTest {

	@Test
	public void unmarshalsUpdateCheckRequestWithItsApps() throws Exception {
		try (InputStream in = getClass().getResourceAsStream("/autoupdate/request.xml")) {
			Request request = (Request) JAXBContext.newInstance(Request.class).createUnmarshaller().unmarshal(in);
			assertEquals("r1", request.getRequestid());
			assertEquals("win", request.getOs().getPlatform());
			List<Request.App> apps = request.getApp();
			assertEquals(2, apps.size());
			assertEquals("notes", apps.get(0).getAppid());
			assertNotNull(apps.get(0).getUpdatecheck());
			assertEquals("de", apps.get(1).getLang());
			assertEquals(1, apps.get(1).getPing().size());
		}
	}
}
