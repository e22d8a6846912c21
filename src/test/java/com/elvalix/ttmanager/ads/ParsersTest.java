/*
 * Checks the JSON parsers of the ads package and MessageDialog, then a save and load round trip of
 * ContentItem codes. The parsed classes keep their values without getters, so field reads each
 * stored value by reflection. assertEquals then compares boxed results, which means an int field
 * must match an Integer and a long field must match a Long. The round trip saves one ContentItem
 * per DisplayType, loads the same count back and compares them in order.
 */
package com.elvalix.ttmanager.ads;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.elvalix.ttmanager.AppResourceIds;
import com.elvalix.ttmanager.dialogs.MessageDialog;
import com.elvalix.ttmanager.support.SupportTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/** The parsed fields have no getters; read them as stored. */
	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, so reading a
		// field inherited from a superclass would throw NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void parsersAndMessageDialog() throws Exception {
		PagedResult page = new PagedResult();
		// Keys are unquoted and strings are single-quoted, which org.json's lenient parser
		// accepts; the null phonenumber ends up stored as the empty string, as a later assertion
		// shows.
		page.fromJson(new JSONObject("{pageinfo:{pagecount:3,currentpage:2},list:[{id:'7',name:'Cup',"
				+ "phonenumber:null,created_date:99,detail:'d',appid:'a'}]}"));
		assertEquals(3, field(page, "pageCount"));
		assertEquals(2, field(page, "currentPage"));
		Notice notice = ((List<Notice>) field(page, "items")).get(0);
		assertEquals("Cup", field(notice, "title"));
		assertEquals("", field(notice, "phoneNumber"));
		// 99L, not 99: created_date is kept as a long, and a boxed Integer would not equal it.
		assertEquals(99L, field(notice, "createdDate"));

		LikeStatus like = new LikeStatus();
		like.fromJson(new JSONObject("{count:5,islike:1}"));
		assertEquals(5, field(like, "count"));
		assertEquals(true, field(like, "liked"));
		// A second parse on the same object resets what this JSON omits: count drops to 0, and
		// islike 2 gives false, so only 1 reads as liked here.
		like.fromJson(new JSONObject("{islike:2}"));
		assertEquals(0, field(like, "count"));
		assertEquals(false, field(like, "liked"));

		DialogInfo info = new DialogInfo(RuntimeEnvironment.getApplication());
		info.fromJson(new JSONObject("{message:'m',number:'9029',dialog:'d',subdialog:'s'}"));
		assertEquals("9029", field(info, "number"));

		RegistrationInfo reg = new RegistrationInfo();
		// parse reports success as a boolean.
		assertTrue(reg.parse(new JSONObject("{customerid:'c1',phone_number:'0901'}")));
		assertEquals("c1", reg.getCustomerId());
		assertEquals("0901", reg.getPhoneNumber());

		// The dialog is hosted by a live activity so that show can attach its window.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitleText("Thanks");
		dialog.setSubtitleText("Done");
		dialog.show();
		assertEquals("Thanks", ((TextView) dialog.findViewById(AppResourceIds.Id.loading_title)).getText().toString());
		assertEquals("Done", ((TextView) dialog.findViewById(AppResourceIds.Id.header_subtitle)).getText().toString());
		// The OK button dismisses the dialog.
		dialog.findViewById(AppResourceIds.Id.okBtt).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void contentItemCodesSavedAndLoadedBack() throws Exception {
		// Starts the AlarmScheduler and Preferences singletons afresh for this application before
		// saving.
		SupportTest.resetSingletons();
		Context context = RuntimeEnvironment.getApplication();
		ArrayList<ContentItem> items = new ArrayList<ContentItem>();
		for (ContentItem.DisplayType type : ContentItem.DisplayType.values()) {
			ContentItem item = new ContentItem();
			item.setDisplayType(type);
			// Taking ordinal % 5 cycles through the first five UrlType values, so neighbouring
			// items carry different url types; display ordinal 7, for example, picks the UrlType
			// at index 2. This needs UrlType to have at least five values.
			item.setUrlType(ContentItem.UrlType.values()[type.ordinal() % 5]);
			item.setVipUrlType(ContentItem.UrlType.POSTDIRECT);
			items.add(item);
		}
		ContentItem.saveItems(context, items);
		// Loads back as many items as were saved and expects them in the saved order.
		ArrayList<ContentItem> back = ContentItem.loadItems(context, items.size());
		for (int i = 0; i < items.size(); i++) {
			assertEquals(items.get(i).getDisplayType(), back.get(i).getDisplayType());
			assertEquals(items.get(i).getUrlType(), back.get(i).getUrlType());
			assertEquals(ContentItem.UrlType.POSTDIRECT, back.get(i).getVipUrlType());
		}

		ContentItem wap = new ContentItem();
		// Codes arrive as strings: displaytype '4' gives WAP and url_type '2' gives TYPEWAP, while
		// url_vip_type '9' falls back to TYPE0, as the assertions require.
		wap.fillFromJson(new JSONObject("{contentid:'4',displaytype:'4',url_type:'2',url_vip_type:'9'}"));
		assertEquals(ContentItem.DisplayType.WAP, wap.getDisplayType());
		assertEquals(ContentItem.UrlType.TYPEWAP, wap.getUrlType());
		assertEquals(ContentItem.UrlType.TYPE0, wap.getVipUrlType());
	}
}
