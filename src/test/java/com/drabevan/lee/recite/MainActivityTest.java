/*
 * Robolectric tests that run MainActivity only by way of LogoActivity, the way the launcher does.
 * They feed the activity touches, keys and clicks, then check the page shown, dialogs, toasts, the
 * saved preferences and the media player's state. follow checks each hop from LogoActivity to
 * MainActivity, and restart adds the hop back, so a menu choice is only seen in a fresh activity.
 * Preferences written in one activity are read by the next one built in the same test; the chant
 * must be registered before any click that plays it.
 */
package com.drabevan.lee.recite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import java.security.Permission;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The six jobs, each from the launcher, then the rules of doTxt and doLineTxt. The default screen
 * is 320x470, so the sample text runs to six pages at font size 15.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity follow(Intent toLogo) {
		// setup() runs the launcher through its lifecycle, during which it starts MainActivity and
		// finishes itself; the recorded next intent is then used to build the real screen.
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, toLogo).setup().get();
		assertTrue(logo.isFinishing());
		Intent toMain = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
	}

	private static MainActivity start() {
		// A bare ACTION_MAIN intent, like a tap on the home screen icon.
		return follow(new Intent(Intent.ACTION_MAIN));
	}

	/** The menu finished this MainActivity and started LogoActivity; destroy it and follow to the next one. */
	private static MainActivity restart(MainActivity main) {
		assertTrue(main.isFinishing());
		// Runs the old activity's destroy work before the next one is built; the menu test later
		// checks that its player has ended.
		new Instrumentation().callActivityOnDestroy(main);
		Intent toLogo = shadowOf(main).getNextStartedActivity();
		assertEquals(LogoActivity.class.getName(), toLogo.getComponent().getClassName());
		return follow(toLogo);
	}

	/** Under Robolectric each page's text lands in the switcher's next view. */
	private static MyTextView shown(MainActivity main) {
		return (MyTextView) main.<MyTextSwitcher>findViewById(R.id.textSwitcher).getNextView();
	}

	private static void assertPage(MainActivity main, int page) {
		// The activity's index, the view's page counter and the text must all name the same page.
		assertEquals(page, main.currentIndex);
		assertEquals(page, shown(main).pageCnt);
		assertEquals(main.txtlist.get(page), shown(main).getText().toString());
	}

	private static void swipe(MainActivity main, float fromX, float fromY, float toX, float toY) {
		// Only a down and an up are sent, with no moves between, so only the two end points count.
		main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	private static void key(MainActivity main, int keyCode) {
		// Calls onKeyDown directly, skipping key dispatch.
		main.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private static SharedPreferences prefs(Activity activity) {
		// Same file name and private mode as the app, so this reads what the activity wrote and
		// can seed what the next start reads.
		return activity.getSharedPreferences("Recite001File", 0);
	}

	private static void registerChant() {
		// Registered under the raw resource's android.resource URI, so a player given that source
		// gets a 4000 ms clip with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.drabevan.lee.recite/" + R.raw.r08_60),
				new ShadowMediaPlayer.MediaInfo(4000, 0));
	}

	/** Lets the 100 ms timer, a real thread, post its work, then runs it. */
	private static void tick() throws InterruptedException {
		// 300 ms gives the 100 ms timer about three periods to post its work.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
	}

	private static String body(String page) {
		// Drops the trailing "＆" and the next-page row that follows it, leaving only the page's
		// own text.
		return page.substring(0, page.lastIndexOf("＆"));
	}

	@Test
	public void startShowsFirstPageWithSectionAndPageCount() {
		MainActivity main = start();
		MyTextView page = shown(main);
		assertPage(main, 0);
		assertTrue(page.getText().toString().startsWith("@開卷第一＃清晨起身"));
		assertEquals("開卷第一", page.SectionStr);
		// maxPage is zero based, so 5 means six pages.
		assertEquals(5, page.maxPage);
		assertEquals(90, main.findViewById(R.id.bottom_zone).getLayoutParams().height);
		// Prints the page count one based, for example "(1/6)".
		System.out.println("LogoActivity -> MainActivity: " + page.SectionStr + " (" + (page.pageCnt + 1) + "/"
				+ (page.maxPage + 1) + ") " + page.getText());

		// Styled text draws too, in the page view and in its older twin.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		// A SpannableString takes the styled-text drawing path rather than the plain-string one.
		page.setText(new SpannableString(page.getText()));
		page.draw(canvas);
		MyText twin = new MyText(main);
		twin.setText(new SpannableString("@開卷第一＃清晨"));
		twin.draw(canvas);
	}

	@Test
	public void swipesKeysAndTapsTurnPagesWrapAndSave() {
		MainActivity main = start();
		// A 150 px swipe to the right goes forward; the D-pad right key does the same.
		swipe(main, 100, 200, 250, 210);
		assertPage(main, 1);
		key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertPage(main, 2);
		swipe(main, 250, 200, 100, 190);
		assertPage(main, 1);
		key(main, KeyEvent.KEYCODE_DPAD_LEFT);
		assertPage(main, 0);
		key(main, KeyEvent.KEYCODE_DPAD_LEFT);
		// Going back from page 0 wraps around to the last page, 5, and a right swipe from 5 wraps
		// to 0.
		assertPage(main, 5);
		swipe(main, 100, 200, 250, 200);
		assertPage(main, 0);
		// A tap at x 10, or a short drift starting at x 20, goes forward, while a tap at x 200
		// turns nothing.
		swipe(main, 10, 200, 10, 200);
		assertPage(main, 1);
		swipe(main, 20, 200, 10, 215);
		assertPage(main, 2);
		swipe(main, 200, 200, 200, 200);
		assertPage(main, 2);
		// The saved PageCount is the pagelist value for the page, not its index, and a fresh start
		// reopens page 2 from it.
		assertEquals(main.pagelist.get(2).intValue(), prefs(main).getInt("PageCount", -1));
		assertPage(start(), 2);
	}

	@Test
	public void twoUpwardSwipesOpenSectionsAndAChoiceShowsItsPage() {
		MainActivity main = start();
		// A purely vertical 200 px swipe up opens nothing, but the same swipe drifting 5 px
		// sideways opens the section list.
		swipe(main, 160, 300, 160, 100);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		swipe(main, 160, 300, 165, 100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("請選擇章節", shadowOf(dialog).getTitle());
		assertArrayEquals(new CharSequence[] { "開卷第一", "園中第二", "燈下第三", "歸途第四" },
				shadowOf(dialog).getItems());
		// Item 2 is the third section; the toast names it, and its sectlist entry leads to page 3.
		shadowOf(dialog).clickOnItem(2);
		assertEquals("燈下第三", ShadowToast.getTextOfLatestToast());
		assertPage(main, 3);
		assertTrue(shown(main).getText().toString().contains("@燈下第三＃"));
		dialog.dismiss();
		// D-pad up shows the same section dialog again.
		key(main, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(main.alert.isShowing());
	}

	@Test
	public void menuSavesEachChoiceAndTheNextStartAppliesIt() throws InterruptedException {
		registerChant();
		MainActivity main = start();
		main.findViewById(R.id.PrayToBuddha).performClick();
		// A straight swipe down opens nothing; the slanted one below also pauses the playing
		// chant.
		swipe(main, 160, 100, 160, 300);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		swipe(main, 160, 100, 155, 300);
		assertFalse(main.mp.isPlaying());
		tick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("功能選單", shadowOf(menu).getTitle());
		// Item 5 saves font size 18; after the restart the text fits in five pages, so maxPage is
		// 4.
		shadowOf(menu).clickOnItem(5);
		assertEquals("字體：大中", ShadowToast.getTextOfLatestToast());
		assertEquals(18, prefs(main).getInt("changeFont", -1));
		main = restart(main);
		assertEquals(18, shown(main).changeFont);
		assertEquals(4, main.maxPage);

		// D-pad down leaves the chant playing; the restart releases it with its timer.
		main.findViewById(R.id.PrayToBuddha).performClick();
		MediaPlayer playing = main.mp;
		key(main, KeyEvent.KEYCODE_DPAD_DOWN);
		// D-pad down opens alertFont; item 0 saves bottom_zone as 1, and the next start gives the
		// play area a height of 0.
		shadowOf(main.alertFont).clickOnItem(0);
		assertEquals("隱藏播放區", ShadowToast.getTextOfLatestToast());
		assertEquals(1, prefs(main).getInt("bottom_zone", -1));
		main = restart(main);
		assertEquals(0, main.findViewById(R.id.bottom_zone).getLayoutParams().height);
		assertEquals(430, main.vHeight);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		tick();

		key(main, KeyEvent.KEYCODE_DPAD_DOWN);
		shadowOf(main.alertFont).clickOnItem(1);
		assertEquals(1, prefs(main).getInt("fColor", -1));
		main = restart(main);
		// fColor 1 gives the switcher a forest-green background.
		assertEquals(Color.parseColor("#228B22"),
				((ColorDrawable) main.findViewById(R.id.textSwitcher).getBackground()).getColor());

		key(main, KeyEvent.KEYCODE_DPAD_DOWN);
		shadowOf(main.alertFont).clickOnItem(2);
		assertEquals(1, prefs(main).getInt("bColor", -1));
		main = restart(main);
		assertEquals(Color.BLACK, ((ColorDrawable) main.findViewById(R.id.textSwitcher).getBackground()).getColor());
		// bColor 1 gives a black background with grey text.
		assertEquals(0xFF888888, shown(main).txtColor);

		key(main, KeyEvent.KEYCODE_DPAD_DOWN);
		shadowOf(main.alertFont).clickOnItem(3);
		assertEquals(0, prefs(main).getInt("Phonetic", -1));
		main = restart(main);
		assertEquals(0, shown(main).Phonetic);
	}

	@Test
	public void chantPlaysFromGotoTextPausesAndResumes() throws InterruptedException {
		registerChant();
		MainActivity main = start();
		Button button = main.findViewById(R.id.PrayToBuddha);
		EditText gotoText = main.findViewById(R.id.gotoText);
		TextView timer = main.findViewById(R.id.tvTimer);
		// "1" starts the looping clip at 1 s, and the button turns blue while it plays.
		gotoText.setText("1");
		button.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.mp.isPlaying());
		assertTrue(main.mp.isLooping());
		assertEquals(1, main.mp.getCurrentPosition() / 1000);
		assertEquals(Color.BLUE, button.getCurrentTextColor());
		// Two more seconds move the clip to 3 s; one timer tick then shows "4 : 3", matching the
		// 4000 ms length, and writes "3" back into gotoText.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		tick();
		assertEquals("4 : 3", timer.getText().toString());
		assertEquals("3", gotoText.getText().toString());

		button.performClick();
		assertFalse(main.mp.isPlaying());
		assertEquals(Color.BLACK, button.getCurrentTextColor());
		tick();
		// Playing again after a pause resumes at 3 s.
		button.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.mp.isPlaying());
		assertEquals(3, main.mp.getCurrentPosition() / 1000);
		button.performClick();
		tick();

		// An empty field plays from the start.
		gotoText.setText("");
		button.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.mp.isPlaying());
		assertEquals(0, main.mp.getCurrentPosition() / 1000);
		button.performClick();
		tick();
	}

	@Test
	public void backTwiceWithinTwoSecondsStopsAndExits() throws InterruptedException {
		registerChant();
		MainActivity main = start();
		main.findViewById(R.id.PrayToBuddha).performClick();
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// After more than 2 s the second Back counts as a first one again, so it shows a second
		// toast and does not exit.
		Thread.sleep(2100);
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		// checkPermission is left open so that installing and removing the manager still works;
		// only checkExit throws, which turns System.exit into an exception the test can catch.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			key(main, KeyEvent.KEYCODE_BACK);
			fail("the second Back within 2 s exits");
		} catch (SecurityException expected) {
			// The message shows the app exited with status 0.
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
		// Exiting stopped the chant but did not release it.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(main.mp).getState());
		tick();
	}

	@Test
	public void doTxtMapsSectionsJoinsNextRowsAndRestoresThePlaceAfterAFontChange() {
		MainActivity main = start();
		for (int i = 0; i < main.SectionList.size(); i++) {
			String title = "@" + main.SectionList.get(i) + "＃";
			int page = main.sectlist.get(i);
			// Each section's sectlist page holds its heading, and the page before it does not, so
			// the entry is the heading's first page.
			assertTrue(title, body(main.txtlist.get(page)).contains(title));
			assertFalse(title, page > 0 && body(main.txtlist.get(page - 1)).contains(title));
		}
		assertEquals(main.maxPage + 1, main.txtlist.size());
		for (int page = 0; page < main.maxPage; page++) {
			String text = main.txtlist.get(page);
			String nextRow = text.substring(text.lastIndexOf("＆") + 1);
			assertFalse(nextRow.isEmpty());
			// Every page but the last ends with "＆" and a non-empty row, which equals the start of
			// the next page once the markup characters are removed.
			assertTrue(main.txtlist.get(page + 1).replaceAll("[@＃{}\\[\\]<>]", "").startsWith(nextRow));
		}
		assertTrue(main.txtlist.get(main.maxPage).endsWith("＆"));

		key(main, KeyEvent.KEYCODE_DPAD_LEFT);
		// Two lefts from page 0 wrap to 5 and then land on 4.
		key(main, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(body(main.txtlist.get(4)).startsWith("過。燈光照在紙上"));
		prefs(main).edit().putInt("changeFont", 24).commit();
		MainActivity bigger = start();
		// At font size 24 the layout changes, so the same text sits on a different index, but the
		// saved place still opens the page that holds it.
		assertNotEquals(4, bigger.currentIndex);
		assertTrue(body(shown(bigger).getText().toString()).contains("過。燈光照在紙上"));
	}

	@Test
	public void doLineTxtLetsALaterLineWinAndSkipsAllAfterTheHashLine() {
		MainActivity main = start();
		assertEquals("1,20", main.LineList.get(0));
		assertEquals("21,40", main.LineList.get(7));
		assertEquals("41,60", main.LineList.get(8));
		assertEquals(25, main.LineList.size());
	}
}
