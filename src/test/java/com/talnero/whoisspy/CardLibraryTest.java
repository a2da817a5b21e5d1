/*
 * Checks the three card libraries through one reflective helper, since they share method names but
 * no type. It covers seeding, offline dealing on the setup screen, applying server pack lists and
 * picking which offered packs are new. Packs and lists are built as ContentPack, ContentItem and
 * PackList objects like those the libraries are given.
 */
package com.talnero.whoisspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.GridView;

import com.talnero.whoisspy.activity.SetNumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The card libraries: the Chinese, English and Indian ones, called by the names the app
 * calls them by.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class CardLibraryTest {

	// Chinese, English, Indian; SetNumActivity's default pack for each
	private static Object[] libraries() {
		Context app = RuntimeEnvironment.getApplication();
		return new Object[]{new CardDatabaseHelper(app), new CardDatabaseHelper2(app), new CardDatabase(app)};
	}
	/**
	 * Each id is expected at index 0 of its library's getCardTypes, matched by position with
	 * libraries().
	 */
	private static final int[] DEFAULT_PACK = {8101, 8103, 8102};

	// The three share their method names, not a type.
	private static Object call(Object lib, String name, Object... args) throws Exception {
		// Matching is by name only, so the libraries must not overload these methods; arguments go
		// to invoke as they are.
		for (Method m : lib.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				return m.invoke(lib, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static List<CardType> types(Object lib) throws Exception {
		return (List<CardType>) call(lib, "getCardTypes");
	}

	private static Set<Integer> ids(List<CardType> types) {
		Set<Integer> ids = new HashSet<>();
		for (CardType t : types) {
			ids.add(t.id);
		}
		return ids;
	}

	private static ContentPack pack(int id, String name, int utype, long utime, String... pairs) {
		ContentPack p = new ContentPack();
		p.id = id;
		p.name = name;
		p.utype = utype;
		p.utime = utime;
		p.img = "";
		p.contents = new ArrayList<>();
		for (String pair : pairs) {
			ContentItem item = new ContentItem();
			item.name = pair;
			p.contents.add(item);
		}
		return p;
	}

	private static PackList list(ContentPack... packs) {
		PackList list = new PackList();
		list.data = Arrays.asList(packs);
		return list;
	}

	@Test
	public void eachLibrarySeedsPacksOfTwoWordPairsWithImagesDefaultFirst() throws Exception {
		Object[] libs = libraries();
		for (int l = 0; l < libs.length; l++) {
			List<CardType> types = types(libs[l]);
			assertTrue(types.size() >= 4);
			assertEquals(DEFAULT_PACK[l], types.get(0).id);
			for (CardType t : types) {
				// Dealing splits on the full-width comma, else on the ASCII one.
				for (String pair : (List<String>) call(libs[l], "getCards", t.id)) {
					String[] words = pair.split("，").length == 2 ? pair.split("，") : pair.split(",");
					assertEquals(pair, 2, words.length);
					assertTrue(pair, !words[0].isEmpty() && !words[1].isEmpty());
				}
				// Every pack, seeded or not, needs a mipmap named img_ct_ plus its id.
				assertNotEquals("img_ct_" + t.id, 0, SetNumActivity.getMipmapResId(RuntimeEnvironment.getApplication(), "img_ct_" + t.id));
			}
		}
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void offlineStartsDrawUnplayedPairsOfThePackUntilItIsNearlyUsed() {
		// Robolectric runs App.onCreate under zh-rCN, so isEnglish is false; the test reads the
		// same Chinese database the screen deals from.
		SetNumActivity setup = Robolectric.buildActivity(SetNumActivity.class).setup().get();
		GridView grid = setup.findViewById(R.id.gv_card_type_three);
		// This taps cell 2 of the three-pack grid, and the test takes that pack to be
		// getCardTypes().get(2).
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		CardDatabaseHelper zh = new CardDatabaseHelper(setup);
		int pack = zh.getCardTypes().get(2).id;
		List<String> pairs = zh.getCards(pack);

		// Draw k finds k - 1 pairs played; the history is cleared once more than size - 10 are.
		int fresh = pairs.size() - 9;
		List<String> drawn = new ArrayList<>();
		for (int i = 0; i <= fresh; i++) {
			setup.findViewById(R.id.bt_start_game).performClick();
			// Each start hands the dealt game to the next screen as extra a.
			GameSession game = (GameSession) shadowOf(setup).getNextStartedActivity().getSerializableExtra("a");
			drawn.add(game.pmcard + "，" + game.wdcard);
		}
		assertTrue(pairs.containsAll(drawn));
		assertEquals(fresh, new HashSet<>(drawn.subList(0, fresh)).size());
		// Playing moves the pack to the front of getCardTypes.
		assertEquals(pack, zh.getCardTypes().get(0).id);
		String last = drawn.get(fresh);
		for (String pair : drawn) {
			assertEquals(pair.equals(last), zh.isCardUsed(pack, pair));
		}
	}

	@Test
	public void updateListRemovesAddsAndReplacesPacks() throws Exception {
		for (Object lib : libraries()) {
			List<CardType> seeded = types(lib);
			// Passing utype 2 with the name of seeded pack 1 removes it; a new id, 9002, under
			// seeded pack 2's name replaces that pack; 9001 is a new pack with two pairs.
			call(lib, "applyUpdates", list(pack(0, seeded.get(1).name, 2, 5),
					pack(9001, "New", 1, 5, "A，B", "C，D"), pack(9002, seeded.get(2).name, 1, 5, "E，F")));

			Set<Integer> expected = ids(seeded);
			expected.removeAll(Arrays.asList(seeded.get(1).id, seeded.get(2).id));
			expected.addAll(Arrays.asList(9001, 9002));
			assertEquals(lib.getClass().getSimpleName(), expected, ids(types(lib)));
			assertEquals(Arrays.asList("A，B", "C，D"), call(lib, "getCards", 9001));
			// A newer version of a stored pack replaces its pairs.
			call(lib, "applyUpdates", list(pack(9001, "New", 1, 6, "A，B", "G，H")));
			assertEquals(Arrays.asList("A，B", "G，H"), call(lib, "getCards", 9001));

			// updateCategory takes the id as text and puts that pack first.
			call(lib, "updateCategory", "9001");
			assertEquals(9001, types(lib).get(0).id);
		}
	}

	@Test
	public void findUpdatesAnswersNullForNoPacksAndOnlyNewPacksOtherwise() throws Exception {
		for (Object lib : libraries()) {
			// An empty list gives null, not an empty list.
			assertNull(call(lib, "findUpdates", list()));
			call(lib, "applyUpdates", list(pack(9001, "New", 1, 5)));
			CardType seed = types(lib).get(1);
			ContentPack newer = pack(9001, "New", 1, 6);
			ContentPack other = pack(9003, "Other", 1, 5);
			// 9001 at utime 5 matches the stored one and the seeded pack is already known, so only
			// the utime 6 version of 9001 and the unknown 9003 come back, in input order.
			assertEquals(Arrays.asList(newer, other), call(lib, "findUpdates",
					list(pack(9001, "New", 1, 5), newer, pack(seed.id, seed.name, 1, 0), other)));
		}
	}
}
