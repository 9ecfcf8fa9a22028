/*
 * Exercises opening WY books. One test sends an openbook command from a web page whose book auth
 * keeps failing. Others use scene and animation books written to disk where the WY SDK looks for
 * them, opened the way openBook does after a granted auth. The scene tests build the scenes screen
 * from the intent it starts and check its title and role cards, including when a second scene's
 * answer arrives after going back. Another test checks that a batch download creates a module file
 * in the download folder. playFirstOfTwoVideos builds a two-video player, and the last two tests
 * interrupt its countdown into the second video.
 */
package com.valletix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.minobex.ns.ui.SimpleNoActionBarActivity;
import com.minobex.ns.ui.study.adapter.touch.BatchDownloadAdapter;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.activity.NewLookVideoActivity;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.touch.BatchDownloadFragment;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdk.listener.InitAndOpenBookListener;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.minobex.sdkns.R;
import com.renvatec.sdk.ReaderBooks;
import com.therouter.TheRouter;
import com.valletix.book_wy.WYBookManager;
import com.valletix.core_book.manager.BookDBManager;
import com.valletix.core_book.manager.baseI.IWYBookManager;
import com.valletix.data.UserInfoBean;
import com.valletix.greendao.entity.BookListItem;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.UserUtils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A WY (engine_sdk_waiyan) book from app_action_openbook as a web page sends it, and a WY book from where a granted auth hands over. */
@RunWith(RobolectricTestRunner.class)
public class WYBookTest {
  @Test
  public void wyBookStopsAtTheRefusedBookAuthUnboughtAndOpensNoScreen() throws Exception {
    UserUtils.loginSuccess(MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"status\":\"login\"}", UserInfoBean.class));
    // The command carries begin_need_command_ false, engine_type engine_sdk_waiyan and product F,
    // so the open takes the WY path.
    new Commands().run("{\"command\":\"app_action_openbook\",\"begin_need_command_\":false,\"bookid\":\"wy1\","
        + "\"engine_type\":\"engine_sdk_waiyan\",\"product_type\":\"F\"}");
    // the book auth is asked again after 1, 2, 4, 8 and 16 seconds before the open gives up
    for (int i = 0; i < 60 && !"打开外研书本失败：鉴权失败".equals(Commands.toast()); i++) {
      Commands.idle();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    assertEquals("打开外研书本失败：鉴权失败", Commands.toast());
    // After the failed auth no activity was started, so the queue of started activities is empty.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    // The book row for wy1 is read through BookDBManager, with Await supplying the continuation
    // and returning the result.
    BookListItem book = Await.await(continuation -> BookDBManager.INSTANCE.getBook("wy1", continuation));
    assertFalse(book.getIsOrdered()); // kept unbought, as the server's initialize said
  }

  @Test
  public void sceneBookOnDiskOpensOnItsScenesScreenFromWhereAGrantedAuthHandsOver() throws Exception {
    // a test-made WY scene book (product F), its resources unzipped where the WY SDK keeps them
    File book = NewStandantSdkForThirdManager.bookDir(RuntimeEnvironment.getApplication(), "pwy2");
    book.mkdirs();
    // The book folder gets a config.json catalog with one scene, and an s1.json holding that
    // scene's cid and a single role, Tom.
    Files.write(new File(book, "config.json").toPath(),
        "{\"catalog\":[{\"title\":\"At the zoo\",\"ct2\":\"s1.xml\"}]}".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(book, "s1.json").toPath(),
        "{\"cid\":\"s1/data.xml\",\"roleList\":[{\"id\":\"1\",\"name\":\"Tom\",\"image\":\"tom.png\"}]}".getBytes(StandardCharsets.UTF_8));
    FragmentActivity main = (FragmentActivity) StartApp.start(null);
    // The WY manager is fetched through TheRouter by its interface, then cast to WYBookManager to
    // reach its internal methods.
    WYBookManager wy = (WYBookManager) TheRouter.get(IWYBookManager.class);
    List<String> opened = new ArrayList<>();
    // The listener records each success status, or code:message on failure, so the list shows the
    // outcome of every step in order.
    InitAndOpenBookListener listener = new InitAndOpenBookListener() {
      @Override public void onSuccess(String status, String message) { opened.add(status); }
      @Override public void onFailure(String code, String message) { opened.add(code + ":" + message); }
    };
    // what openBook does once the book auth grants a user: the SDK set up for that user, then the product opened
    wy.initSDK$jalrorix("u7");
    NewStandantSdkForThirdManager.getInstance().initsdk(listener);
    wy.openWyProduct$jalrorix(main, "pwy2", "F", null, listener);
    // Two successes with status 0 and no failure: one from setting up the SDK and one from opening
    // the product.
    assertEquals("[0, 0]", opened.toString());
    // The scenes screen is not launched for real; StartApp.nextStarted hands back its intent, and
    // the screen is built from it here.
    Intent scenes = StartApp.nextStarted(RuntimeEnvironment.getApplication());
    SimpleNoActionBarActivity screen = Robolectric.buildActivity(SimpleNoActionBarActivity.class, scenes).setup().get();
    Commands.idle();
    assertEquals("At the zoo", ((TextView) screen.findViewById(R.id.top_center_text)).getText().toString());
    assertEquals(2, ((ViewPager) screen.findViewById(R.id.cardViewPager)).getAdapter().getCount()); // all roles, then Tom
  }

  @Test
  public void aSceneStaysWithItsOwnRolesWhenTheOtherScenesAnswerComesLate() throws Exception {
    File book = NewStandantSdkForThirdManager.bookDir(RuntimeEnvironment.getApplication(), "pwy3");
    book.mkdirs();
    Files.write(new File(book, "config.json").toPath(), ("{\"catalog\":[{\"title\":\"At the zoo\",\"ct2\":\"s1.xml\"},"
        + "{\"title\":\"At school\",\"ct2\":\"s2.xml\"}]}").getBytes(StandardCharsets.UTF_8));
    Files.write(new File(book, "s1.json").toPath(),
        "{\"cid\":\"s1/data.xml\",\"roleList\":[{\"id\":\"1\",\"name\":\"Tom\",\"image\":\"tom.png\"}]}".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(book, "s2.json").toPath(), ("{\"cid\":\"s2/data.xml\",\"roleList\":[{\"id\":\"1\",\"name\":\"Ann\","
        + "\"image\":\"ann.png\"},{\"id\":\"2\",\"name\":\"Bob\",\"image\":\"bob.png\"}]}").getBytes(StandardCharsets.UTF_8));
    FragmentActivity main = (FragmentActivity) StartApp.start(null);
    WYBookManager wy = (WYBookManager) TheRouter.get(IWYBookManager.class);
    List<String> opened = new ArrayList<>();
    InitAndOpenBookListener listener = new InitAndOpenBookListener() {
      @Override public void onSuccess(String status, String message) { opened.add(status); }
      @Override public void onFailure(String code, String message) { opened.add(code + ":" + message); }
    };
    wy.initSDK$jalrorix("u7");
    NewStandantSdkForThirdManager.getInstance().initsdk(listener);
    wy.openWyProduct$jalrorix(main, "pwy3", "F", null, listener);
    Intent scenes = StartApp.nextStarted(RuntimeEnvironment.getApplication());
    SimpleNoActionBarActivity screen = Robolectric.buildActivity(SimpleNoActionBarActivity.class, scenes).setup().get();
    Commands.idle();
    java.util.concurrent.CountDownLatch cached = new java.util.concurrent.CountDownLatch(1);
    // Blocks the test thread until the counting task has run on the thread that
    // AppOperator.runOnThread uses.
    com.minobex.ns.service.AppOperator.runOnThread(cached::countDown); // after the first scene's cache write
    cached.await();
    screen.findViewById(R.id.top_right_btn).performClick(); // "At school" asked for
    screen.findViewById(R.id.top_left_btn).performClick(); // back before it answers
    Commands.idle();
    // The title and the two cards still belong to the first scene, so the late answer for At
    // school was not applied.
    assertEquals("At the zoo", ((TextView) screen.findViewById(R.id.top_center_text)).getText().toString());
    assertEquals(2, ((ViewPager) screen.findViewById(R.id.cardViewPager)).getAdapter().getCount()); // all roles, then Tom
  }

  @Test
  public void batchDownloadSavesEachModuleInTheDownloadFolder() throws Exception {
    // The module's bytes are written where ReaderBooks serves m1.zip for wy6, and the book info
    // points at that address.
    Files.write(ReaderBooks.served("wy6", "m1.zip").toPath(), "module one".getBytes(StandardCharsets.UTF_8));
    ((WYBookManager) TheRouter.get(IWYBookManager.class)).initSDK$jalrorix("u7"); // the WY SDK set up, as for a book
    BookInfo info = new BookInfo();
    info.setUrl(ReaderBooks.address("wy6", "m1.zip"));
    File saved = new File(DlManager.getInstance().getDownLoadPath(), "m1.zip");
    // A file left from an earlier run is deleted, so the wait below sees only a newly made file.
    saved.delete();
    // Setting the adapter's items with a one-element list is what starts the module download here.
    new BatchDownloadAdapter(RuntimeEnvironment.getApplication(), new BatchDownloadFragment(), 0).setItemsx(Collections.singletonList(info));
    // Idles up to 100 times until the file exists. If it never appears, the assertion fails.
    for (int i = 0; i < 100 && !saved.isFile(); i++) {
      Commands.idle();
    }
    assertTrue(saved.isFile()); // the module's file is made in the download folder (its bytes don't arrive under Robolectric)
  }

  /** An animation book (product C) of two 5 s videos, opened from the main activity; its player screen is made and a plays to its end, so the 3 s countdown into b runs. */
  private static ActivityController<NewLookVideoActivity> playFirstOfTwoVideos(String product, String user) throws Exception {
    File book = NewStandantSdkForThirdManager.bookDir(RuntimeEnvironment.getApplication(), product);
    book.mkdirs();
    for (String name : new String[] {"a.mp4", "b.mp4"}) {
      Files.write(new File(book, name).toPath(), new byte[1]);
      // Each video is a one-byte file. ShadowMediaPlayer is told it lasts 5000 ms with no
      // preparation delay, so it plays as a 5 s clip.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(book, name).getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }
    FragmentActivity main = (FragmentActivity) StartApp.start(null);
    WYBookManager wy = (WYBookManager) TheRouter.get(IWYBookManager.class);
    InitAndOpenBookListener listener = new InitAndOpenBookListener() {
      @Override public void onSuccess(String status, String message) { }
      @Override public void onFailure(String code, String message) { }
    };
    wy.initSDK$jalrorix(user);
    NewStandantSdkForThirdManager.getInstance().initsdk(listener);
    // Product C opens the animation book on NewLookVideoActivity, which is built from the started
    // intent.
    wy.openWyProduct$jalrorix(main, product, "C", null, listener);
    ActivityController<NewLookVideoActivity> screen = Robolectric.buildActivity(NewLookVideoActivity.class,
        StartApp.nextStarted(RuntimeEnvironment.getApplication())).setup();
    Commands.idle();
    // 5500 ms of looper time plays a past its 5000 ms end and 500 ms into the 3 s countdown. The
    // callers then let the rest of the countdown run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
    return screen;
  }

  @Test
  public void replayDuringTheCountdownKeepsTheFinishedVideo() throws Exception {
    NewLookVideoActivity screen = playFirstOfTwoVideos("pwy7", "u7").get();
    // Replay is tapped during the countdown. After 3 more seconds, past the point where the
    // countdown would end, the first video is still the chosen one.
    screen.findViewById(R.id.replay).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertTrue(UniNseSDK.getInstance().getVideoList().get(0).isChoose); // a plays again, b is not switched to
  }

  @Test
  public void closingTheScreenDuringTheCountdownStopsIt() throws Exception {
    ActivityController<NewLookVideoActivity> screen = playFirstOfTwoVideos("pwy8", "u8");
    screen.pause().stop().destroy(); // the user closes the screen
    // Three seconds covers the rest of the countdown, so any switch to b would have happened by
    // now.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertFalse(UniNseSDK.getInstance().getVideoList().get(1).isChoose); // b is not switched to on the closed screen
  }
}
