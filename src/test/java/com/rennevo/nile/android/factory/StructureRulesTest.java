/*
 * Checks how KPFactory builds the element tree from navPoint XML: layer, order and parent for each
 * id, which navPoint types count, how post text is located, and how a KP reply replaces children.
 * fac is the shared KPFactory instance, so tree state may carry between tests, and each test that
 * inspects the tree loads its XML first.
 */
package com.rennevo.nile.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rennevo.nile.android.nightmarket.StandIns;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.exception.WeshareException;
import com.rennevo.nile.factory.BookFactory;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StructureRulesTest {

	private final KPFactory fac = KPFactory.getInstance();

	/**
	 * Looks an id up in the factory and checks its depth, sibling order and parent id.
	 */
	private void assertPlace(String id, int layer, int order, String parentId) throws WeshareException {
		WeshareElement e = fac.getWeshareElementById(id);
		assertEquals(id + " layer", layer, e.getLayer());
		assertEquals(id + " order", order, e.getOrder());
		assertEquals(id + " parent", parentId, e.getParentId());
	}

	@Test
	public void nestedStructureGivesLayersOrdersAndParents() throws Exception {
		fac.loadStructFromXML(new FileInputStream("stubs/cms/data/structure.xml"));

		// The root sits at layer 1, order 1, with no parent; orders count from 1 within each
		// parent.
		assertPlace("5290", 1, 1, null);
		assertPlace("5300", 2, 1, "5290");
		assertPlace("5400", 2, 2, "5290");
		assertPlace("5500", 2, 3, "5290");
		assertPlace("5310", 3, 1, "5300");
		assertPlace("5301", 3, 2, "5300");
		assertPlace("5312", 4, 2, "5310");
		assertTrue(fac.getWeshareElementById("5300").isKP());
		assertTrue(fac.getWeshareElementById("5500").isK());
		assertEquals("大腸包小腸", fac.getWeshareElementAt("5310", 1).getTitle());
	}

	@Test
	public void unknownNavPointsAndOtherTagsKeepTheParent() throws Exception {
		// The video navPoint takes no order slot, so 7002 is order 1, and the description element
		// between siblings leaves 7003 under 7000.
		fac.loadStructFromXML(new ByteArrayInputStream(("<navPoint type=\"kp\" id=\"7000\" title=\"r\" time=\"1\">"
				+ "<navPoint type=\"video\" id=\"7001\" title=\"v\" time=\"2\"/>"
				+ "<navPoint type=\"doc\" id=\"7002\" title=\"a\" time=\"3\"/>"
				+ "<description>note</description>"
				+ "<navPoint type=\"doc\" id=\"7003\" title=\"b\" time=\"4\"/></navPoint>").getBytes("UTF-8")));

		assertPlace("7002", 2, 1, "7000");
		assertPlace("7003", 2, 2, "7000");
	}

	@Test
	public void postTextWithoutItsStartTagIsNotFound() throws Exception {
		// The StringBuffer overload returns an empty string when the start tag is absent, while
		// the String overload throws.
		assertEquals("", BookFactory.findElement(new StringBuffer("lost text</kp>"), "</author>", "</kp>"));
		try {
			BookFactory.findElement("text</post>", "<post", "</post>");
			fail("no start tag");
		} catch (Exception e) {
		}
	}

	@Test
	public void kpReplyReplacesChildrenAndDocsAreRefused() throws Exception {
		StandIns.startContentServer();
		// Points doc requests at the local content server before the KP is loaded.
		fac.setDocUrl(new NightmarketSetting().getKp_url());
		fac.loadStructFromXML(new FileInputStream("stubs/cms/data/structure.xml"));

		// The reply's children replace those of 5400, each with the parent, type and time read
		// from the reply.
		List<WeshareElement> children = fac.loadKPStructure("5400");
		assertEquals(2, children.size());
		WeshareElement bus = children.get(1);
		assertEquals("5402", bus.getId());
		assertEquals("公車路線圖", bus.getTitle());
		assertEquals(1765202000L, bus.getTime());
		assertEquals("5400", bus.getParentId());
		assertTrue(bus.isK());

		try {
			fac.loadKPStructure("5401");
			fail("a doc has no structure");
		} catch (WeshareException e) {
			// A doc id is refused with code 2.
			assertEquals(2, e.getCode());
		}
	}
}
