package com.valletix.booknb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.renvatec.sdk.ReaderBooks;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.valletix.booknb.R;
import com.valletix.booknb.bean.ChineseBean;
import com.valletix.booknb.chinese.ChineseDetailBookComponent;
import com.valletix.booknb.chinese.ChineseListFragment;
import com.valletix.booknb.delegate.AIBookContentDelegate;
import com.valletix.booknb.common.BookOrderFragment;
import com.valletix.data.WebIntentParams;
import com.valletix.host.Commands;
import com.valletix.host.StartApp;
import com.valletix.utils.UserUtils;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/** A magic book's user data as the local server keeps it per user and book: follow-read scores back on the next open, cleaned; wrong questions counted; a digital book's recite round on to its result. */
@RunWith(RobolectricTestRunner.class)
public class BookUserDataTest {
  private static long lastOpen;
  private Commands web; // a web page of the app, sending its commands
  private ActivityController<BookReaderActivity> opened;

  @Before
  public void pupil() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage, with room for books
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() { // the pupil reads aloud
      @Override public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
        for (int i = 0; i + 1 < len; i += 2) b[off + i + 1] = (byte) (60 * Math.sin(i / 8.0));
        try { Thread.sleep(len / 32); } catch (InterruptedException e) { return 0; }
        return len;
      }
    });
    web = new Commands();
    web.logIn("13912345678");
  }

  /** The book in the server's folder: page 1 has its image, a sentence with audio (track 1), a blank to fill in (track 2) and the given controls; unit 11 covers it. */
  private static void book(String id, String controls) throws Exception {
    String image = ReaderBooks.serve(id, "p1.png", "p1.png", ReaderBooks.png(600, 800));
    String tracks = "{\"track_id\":1,\"track_index\":1,\"track_url\":\"" + ReaderBooks.serve(id, "s1.wav", id, ReaderBooks.tone(1500))
        + "\",\"track_text\":\"Good morning\",\"track_evaluation\":\"Good morning\",\"is_evaluation\":\"1\",\"is_recite\":\"1\",\"track_duration\":1.5,"
        + "\"track_left\":0.1,\"track_top\":0.1,\"track_right\":0.9,\"track_bottom\":0.3},"
        + "{\"track_id\":2,\"track_index\":2,\"track_left\":0.1,\"track_top\":0.5,\"track_right\":0.9,\"track_bottom\":0.7}";
    StringBuilder pages = new StringBuilder();
    for (int i = 1; i <= 4; i++) {
      pages.append(i > 1 ? "," : "").append("{\"page_id\":").append(100 + i).append(",\"page_no\":").append(i)
          .append(i == 1 ? ",\"page_url\":\"" + image + "\",\"track_info\":[" + tracks + "],\"control_info\":[" + controls + "]" : "").append("}");
    }
    ReaderBooks.serve(id, "{\"bookinfo\":{\"bookid\":\"" + id + "\",\"bookname\":\"English 5A\",\"support\":{\"evaluation\":\"1\"}},"
        + "\"bookpage\":[" + pages + "],\"bookaudio_v2\":[{\"audio_id\":11,\"title\":\"Lesson 1\",\"page_id\":101,\"page_no\":1}]}");
  }

  /** A plain file of the book's folder on the server. */
  private static void hold(String id, String name, String json) throws Exception {
    Files.write(ReaderBooks.served(id, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
  }

  @After
  public void close() {
    if (opened != null) {
      opened.pause().stop().destroy();
      opened = null;
    }
    StartApp.close();
    UserUtils.logout(); // the stores of the MMKV shadow outlive a test
  }

  /** Opens the book as a page does, with app_action_openbook; the reader the app starts. */
  private BookReaderActivity open(String id) throws Exception {
    return open(id, "engine_v2_base");
  }

  private BookReaderActivity open(String id, String engine) throws Exception {
    if (opened != null) {
      opened.pause().stop().destroy();
    }
    Thread.sleep(Math.max(0, lastOpen + 1100 - System.currentTimeMillis())); // the app drops an open within a second of the last
    lastOpen = System.currentTimeMillis();
    web.run("{\"command\":\"app_action_openbook\",\"begin_need_command_\":false,\"bookid\":\"" + id + "\",\"engine_type\":\"" + engine + "\"}");
    opened = Robolectric.buildActivity(BookReaderActivity.class, Commands.nextStarted()).setup();
    ReaderBooks.firstPage(opened.get()); // the page shown, its sentences' audio loaded
    return opened.get();
  }

  /** Opens the study camp's book whose task is page 101, done with its exercise, as a web page does, on its first page. */
  private void openCampBook(String id) throws Exception {
    Thread.sleep(Math.max(0, lastOpen + 1100 - System.currentTimeMillis()));
    lastOpen = System.currentTimeMillis();
    web.run("{\"command\":\"app_action_openbook\",\"begin_need_command_\":false,\"bookid\":\"" + id + "\",\"engine_type\":\"engine_daka\"}");
    Intent intent = Commands.nextStarted();
    intent.putExtra("init_info", new JSONObject(intent.getStringExtra("init_info")).put("task_info", new JSONObject(
        "{\"status\":0,\"page_list\":[{\"page_id\":101,\"status\":0,\"total_count\":1,\"detail_data\":{}}]}")).toString());
    opened = Robolectric.buildActivity(BookReaderActivity.class, intent).setup();
    ReaderBooks.firstPage(opened.get());
  }

  static View shownWithText(BookReaderActivity reader, String text) {
    ArrayList<View> found = new ArrayList<>();
    reader.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    return found.stream().filter(View::isShown).findFirst().orElse(null);
  }

  /** The view showing the text once one shows, waiting up to 100 idles (null when none comes). */
  private static View awaitShown(BookReaderActivity reader, String text) throws InterruptedException {
    for (int i = 0; i < 100 && shownWithText(reader, text) == null; i++) ReaderBooks.idle(1);
    return shownWithText(reader, text);
  }

  private static void tap(BookReaderActivity reader, String text) throws InterruptedException {
    ReaderBooks.touch(reader, shownWithText(reader, text), 0.5f, 0.5f);
  }

  private static View page(BookReaderActivity reader) {
    return reader.findViewById(com.renvatec.sdk.sdk_rj.R.id.fl_paster);
  }

  /** The score shown beside the page's sentence in follow-read mode, or null. */
  private static String scoreTag(BookReaderActivity reader) {
    ViewGroup tags = reader.findViewById(com.renvatec.sdk.sdk_rj.R.id.trackInfoContainer);
    for (int i = 0; i < tags.getChildCount(); i++) {
      View tag = tags.getChildAt(i);
      if (Integer.valueOf(1).equals(tag.getTag(com.renvatec.sdk.sdk_rj.R.id.tag_element_score_view)) && tag.isShown()) {
        return ((TextView) tag).getText().toString();
      }
    }
    return null;
  }

  /** Whether the follow-read button shows its progress bar. */
  private static boolean followProgressShown(BookReaderActivity reader) {
    View button = shownWithText(reader, reader.getString(com.renvatec.sdk.sdk_rj.R.string.pdp_follow_reading));
    while (button.getId() != R.id.button) {
      button = (View) button.getParent();
    }
    return ((View) button.getParent()).findViewById(R.id.textProgress).isShown();
  }

  @Test
  public void followReadScoreComesBackOnTheNextOpenAndCleanEmptiesIt() throws Exception {
    book("ud5", "");
    BookReaderActivity reader = open("ud5");
    tap(reader, reader.getString(com.renvatec.sdk.sdk_rj.R.string.pdp_follow_reading));
    ReaderBooks.touch(reader, page(reader), 0.5f, 0.2f); // the sentence plays, then the pupil reads it
    for (int i = 0; i < 300 && scoreTag(reader) == null; i++) ReaderBooks.idle(1);
    String score = scoreTag(reader);
    assertTrue(score.matches("\\d+"));
    tap(reader, reader.getString(com.renvatec.sdk.sdk_rj.R.string.pdp_exit));

    reader = open("ud5");
    assertTrue(followProgressShown(reader)); // the page's follow reading done
    tap(reader, reader.getString(com.renvatec.sdk.sdk_rj.R.string.pdp_follow_reading));
    assertEquals(score, scoreTag(reader));
    tap(reader, reader.getString(com.renvatec.sdk.sdk_rj.R.string.pdp_exit));

    BookOrderFragment.orderFragmentOf(reader).getCommand().handleCommand(new JSONObject("{\"command\":\"cleanUserData\"}"), null); // as the book's page sends it
    ReaderBooks.idle(10);
    reader = open("ud5");
    assertFalse(followProgressShown(reader)); // neither the app nor the server holds it now
    tap(reader, reader.getString(com.renvatec.sdk.sdk_rj.R.string.pdp_follow_reading));
    assertNull(scoreTag(reader));
  }

  @Test
  public void aWrongQuestionAddedIsCountedOnTheNextOpen() throws Exception {
    book("ud6", "");
    hold("ud6", "middle_button.json", "{\"action\":{\"tools\":[{\"title\":\"错题本\",\"tip_number\":0,\"action\":{\"command\":\"openview\"}}]}}"); // the wrong-question button
    hold("ud6", "ai_content/11.json", "{\"ai_product_id\":\"ai-ud6\",\"page_data\":{\"101\":{\"2\":{\"in_wrong_book\":false,\"wrong_book_action\":" // unit 11: the blank may go into the wrong-question book
        + "{\"parameters\":{\"item_id\":\"q1\",\"ai_product_id\":\"ai-ud6\",\"book_id\":\"ud6\"}}}}}}");
    BookReaderActivity reader = open("ud6");
    reader.findViewById(R.id.ivGuideOk).performClick(); // the blanks' guide, seen
    ReaderBooks.idle(5);
    ReaderBooks.touch(reader, page(reader), 0.5f, 0.6f); // the blank
    assertNotNull(awaitShown(reader, "x1")); // the wrong-question button's count

    reader = open("ud6");
    assertNull(shownWithText(reader, "x1"));
    AIBookContentDelegate content = BookReadFragment.Companion.bookFragmentOf(reader).getAiBookContentDelegate();
    for (int i = 0; i < 100 && content.getAIBookContentOfAudio("11") == null; i++) ReaderBooks.idle(1); // the page's AI content, loaded
    opened.pause().resume(); // the pupil comes back to the book: the count is asked for
    assertNotNull(awaitShown(reader, "x1"));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // the reader's window shown as on a device, so its animations play to their end
  public void aReciteRoundOfTheDigitalBookEndsOnItsResult() throws Exception {
    book("ud7", "{\"control_id\":7,\"control_type\":\"遮罩背诵\",\"control_left\":0.1,\"control_top\":0.75,\"control_right\":0.9,\"control_bottom\":0.9,"
        + "\"control_detail\":{\"对象ID\":\"1\"}}"); // the recite control: the sentence masked, recited from memory
    BookReaderActivity reader = open("ud7", "engine_shumei");
    ReaderBooks.touch(reader, page(reader), 0.5f, 0.8f); // the control tapped; the pupil recites the sentence
    for (int i = 0; i < 300 && shownWithText(reader, "恭喜您，背诵成功") == null; i++) ReaderBooks.idle(1);
    View result = shownWithText(reader, "恭喜您，背诵成功"); // the score, once the success animation ended
    assertNotNull(result);
    for (long end = System.currentTimeMillis() + 10000; result.isShown() && System.currentTimeMillis() < end; ) ReaderBooks.idle(1); // it stays 3 s (timed off the main thread)
    assertFalse(result.isShown()); // the result closed, the round over
  }

  @Test
  public void anExerciseThatGivesNoCreditsOpensItsPageWithTheBookPassedOn() throws Exception {
    book("ud8", "{\"control_id\":8,\"control_type\":\"微课练习\",\"control_left\":0.1,\"control_top\":0.75,\"control_right\":0.9,\"control_bottom\":0.9,"
        + "\"control_detail\":{\"WEB链接\":\"https://m.apphost.example/lesson/exercise.html\"}}"); // an exercise with no credits set
    BookReaderActivity reader = open("ud8", "engine_shumei");
    ReaderBooks.touch(reader, page(reader), 0.5f, 0.8f); // the exercise tapped
    Intent web = Commands.nextStarted();
    String url = ((WebIntentParams) web.getParcelableExtra("params")).getUrl();
    JSONObject energy = new JSONObject(new String(Base64.decode(Uri.parse(url).getQueryParameter("withEnergy"), Base64.DEFAULT), StandardCharsets.UTF_8));
    assertEquals(101, energy.getLong("page_id")); // the page the exercise is on
    assertEquals("ud8", energy.getString("book_id"));
  }

  @Test
  public void aCheckInBooksPageEmbedsItsWebPage() throws Exception {
    book("ud9", "{\"control_id\":9,\"control_type\":\"外部调用\",\"control_left\":0.1,\"control_top\":0.75,\"control_right\":0.9,\"control_bottom\":0.9,"
        + "\"control_detail\":{\"位置策略\":\"嵌入页面展示\",\"对象ID\":\"https://m.apphost.example/lesson/embed.html\"}}"); // a web page shown in the page
    BookReaderActivity reader = open("ud9", "engine_daka");
    ArrayList<View> views = new ArrayList<>(Collections.singletonList(reader.getWindow().getDecorView()));
    for (int i = 0; i < views.size(); i++) { // the page's views, down to the web page
      if (views.get(i) instanceof ViewGroup) {
        for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) views.add(((ViewGroup) views.get(i)).getChildAt(c));
      }
    }
    WebView embedded = (WebView) views.stream().filter(v -> v instanceof WebView).findFirst().orElse(null);
    assertTrue(embedded.getUrl().startsWith("https://m.apphost.example/lesson/embed.html?"));
    assertTrue(embedded.getUrl().contains("page_id=101"));
  }

  @Test
  public void aJumpControlToAnotherPageOfTheSameBookTurnsToThatPage() throws Exception {
    book("ud11", "{\"control_id\":11,\"control_type\":\"跳转数媒书\",\"rel_object_id\":\"ud11/103\",\"control_left\":0.1,\"control_top\":0.75,"
        + "\"control_right\":0.9,\"control_bottom\":0.9}"); // a jump to page 103 of this book
    BookReaderActivity reader = open("ud11", "engine_shumei");
    ReaderBooks.touch(reader, page(reader), 0.5f, 0.8f); // the control tapped
    ReaderBooks.idle(20);
    assertEquals(103, reader.viewModelValue().getCurrentBookPage().getPage_id());
  }

  @Test
  public void anExerciseReportedUnfinishedCountsNothingTowardsItsPagesTask() throws Exception {
    book("ud12", "{\"control_id\":12,\"control_type\":\"外部调用\",\"control_left\":0.1,\"control_top\":0.75,\"control_right\":0.9,\"control_bottom\":0.9,"
        + "\"control_detail\":{\"打卡标识\":\"必须打卡\"}}"); // the exercise the page's task needs
    openCampBook("ud12");
    BookReadFragment read = BookReadFragment.Companion.bookFragmentOf(opened.get());
    String result = "{\"command\":\"activity_book_exercise_task\",\"params\":{\"q1\":{\"status\":%d,\"exercise_control_id\":\"12\"}}}";
    read.getCommand().handleCommand(new JSONObject(String.format(result, 0)), null); // as the exercise's page sends it
    assertEquals(0, read.getCampDelegate().getCheckInfo(101L).getFinish_count());
    read.getCommand().handleCommand(new JSONObject(String.format(result, 1)), null);
    assertEquals(1, read.getCampDelegate().getCheckInfo(101L).getStatus()); // the page's task done
  }

  @Test
  public void anExercisesResultsAreReportedWhenItsLastEntryNamesNoControl() throws Exception {
    book("ud15", "{\"control_id\":15,\"control_type\":\"外部调用\",\"control_left\":0.1,\"control_top\":0.75,\"control_right\":0.9,\"control_bottom\":0.9,"
        + "\"control_detail\":{\"打卡标识\":\"必须打卡\"}}"); // the exercise the page's task needs
    openCampBook("ud15");
    ShadowLog.clear();
    BookReadFragment.Companion.bookFragmentOf(opened.get()).getCommand().handleCommand(new JSONObject( // as the exercise's page sends it: a question naming its control, then one naming none
        "{\"command\":\"activity_book_exercise_task\",\"params\":{\"q1\":{\"status\":1,\"exercise_control_id\":\"15\"},\"q2\":{\"status\":1}}}"), null);
    String report = null;
    for (int i = 0; i < 100 && report == null; i++, ReaderBooks.idle(1)) { // the study report as the app's HTTP log shows it
      for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NetworkModule")) {
        Matcher body = Pattern.compile("campaign/study/report[\\s\\S]*\"study_info\": \"([^\"]*)\"").matcher(item.msg);
        if (body.find()) report = new String(Base64.decode(body.group(1).replace("\\n", ""), Base64.DEFAULT), StandardCharsets.UTF_8);
      }
    }
    JSONObject exercise = new JSONObject(report).getJSONObject("page_data").getJSONObject("101").getJSONObject("exercise");
    assertTrue(exercise.has("q1") && exercise.has("q2"));
  }

  @Test
  public void aPageTurnedAfterTheReaderIsRecreatedCountsItsStayOnce() throws Exception {
    book("ud14", "");
    open("ud14");
    opened.recreate(); // a rotation
    ReaderBooks.idle(20);
    ShadowLog.clear();
    opened.get().getBinding().viewpage2.setCurrentItem(1); // the pupil turns to page 2
    ReaderBooks.idle(20);
    long stays = ShadowLog.getLogsForTag("BookStayDelegate").stream().filter(item -> item.msg.equals("onPageChange:102")).count();
    assertEquals(1, stays);
  }

  @Test
  public void theCharacterListLeavesWithItsPanelWhenTheReaderIsRecreated() throws Exception {
    book("ud13", "");
    BookReaderActivity reader = open("ud13");
    ChineseBean bean = new ChineseBean();
    bean.chineseList.addAll(List.of("学", "习"));
    reader.componentContainer().addComponent(new ChineseDetailBookComponent(bean), Integer.MAX_VALUE); // the characters' panel, with its list
    ReaderBooks.idle(5);
    opened.recreate(); // a rotation, or the process restored
    ReaderBooks.idle(5);
    assertTrue(opened.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ChineseListFragment));
  }

  /** The recite blocks the reader shows over the page. */
  private static int reciteBlocksShown(BookReaderActivity reader) {
    ArrayList<View> all = new ArrayList<>();
    all.add(reader.getWindow().getDecorView());
    int shown = 0;
    for (int i = 0; i < all.size(); i++) {
      View view = all.get(i);
      if (view instanceof com.valletix.booknb.digital.recite.V3ReciteTrackElementView && view.isShown()) shown++;
      if (view instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) all.add(((ViewGroup) view).getChildAt(c));
    }
    return shown;
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aReciteControlOfTheDigitalBookMasksOnlyTheSentenceItNames() throws Exception {
    String image = ReaderBooks.serve("ud10", "p1.png", "p1.png", ReaderBooks.png(600, 800));
    String audio = ReaderBooks.serve("ud10", "s1.wav", "ud10", ReaderBooks.tone(1500));
    String tracks = "";
    for (int id : new int[] {1, 11}) { // two sentences; the control names the second, 11
      tracks += (id == 1 ? "" : ",") + "{\"track_id\":" + id + ",\"track_index\":" + id + ",\"track_url\":\"" + audio + "\",\"track_text\":\"Good morning\","
          + "\"track_evaluation\":\"Good morning\",\"is_evaluation\":\"1\",\"is_recite\":\"1\",\"track_duration\":1.5,"
          + "\"track_left\":0.1,\"track_top\":" + (id == 1 ? 0.1 : 0.4) + ",\"track_right\":0.9,\"track_bottom\":" + (id == 1 ? 0.3 : 0.6) + "}";
    }
    ReaderBooks.serve("ud10", "{\"bookinfo\":{\"bookid\":\"ud10\",\"bookname\":\"English 5A\",\"support\":{\"evaluation\":\"1\"}},"
        + "\"bookpage\":[{\"page_id\":101,\"page_no\":1,\"page_url\":\"" + image + "\",\"track_info\":[" + tracks + "],\"control_info\":["
        + "{\"control_id\":7,\"control_type\":\"遮罩背诵\",\"control_left\":0.1,\"control_top\":0.75,\"control_right\":0.9,\"control_bottom\":0.9,"
        + "\"control_detail\":{\"对象ID\":\"11\"}}]}],\"bookaudio_v2\":[{\"audio_id\":11,\"title\":\"Lesson 1\",\"page_id\":101,\"page_no\":1}]}");
    BookReaderActivity reader = open("ud10", "engine_shumei");
    ReaderBooks.touch(reader, page(reader), 0.5f, 0.8f); // the control tapped
    for (int i = 0; i < 100 && reciteBlocksShown(reader) == 0; i++) ReaderBooks.idle(1);
    ReaderBooks.idle(20); // all the round's blocks shown
    assertEquals(1, reciteBlocksShown(reader));
  }
}
