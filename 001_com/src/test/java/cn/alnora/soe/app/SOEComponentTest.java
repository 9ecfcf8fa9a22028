/*
 * Drives SOEComponent's public calls under Robolectric and checks which error codes or answers
 * reach its callbacks. The shared callback records only error codes, in arrival order, into a list
 * JUnit creates afresh for each test; tests that wait on background work poll the main looper up
 * to 250 times with 20 ms sleeps.
 */
package cn.alnora.soe.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import cn.alnora.soe.config.SOEComponentConfig;
import cn.alnora.soe.config.SOEConfigManager;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;
import cn.alnora.soe.entity.SOECorrectResult;
import cn.alnora.soe.http.SOECorrectResultCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SOEComponentTest {
  private final List<Integer> errors = new ArrayList<>();

  private final SOEStartEvaluationCallback callback = new SOEStartEvaluationCallback() {
    @Override public void onVolumeChanged(int volume) { }
    @Override public void onEvaluationData(SOEEvaluationResult result) { }
    @Override public void success(String msg) { }
    @Override public void error(SOEError error) { errors.add(error.code); }
  };

  @Test
  public void evaluationIsRefusedWithoutRecordPermissionAndStopWithoutEngineConfig() {
    SOEComponentConfig config = new SOEComponentConfig();
    config.appSecret = "secret";
    SOEComponent soe = SOEComponent.init(RuntimeEnvironment.getApplication(), config);
    SOEComponentEvaluationParam param = new SOEComponentEvaluationParam();
    // Two starts and a stop must yield exactly these two codes, in order, once the posted
    // callbacks have run.
    soe.start(null, param, callback);
    soe.start(null, param, callback);
    soe.stop(callback);
    // idle runs the callbacks the component posted to the main looper.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(99511, 99505), errors);
  }

  @Test
  public void resultsOfCorrectIdsReachTheCaller() throws Exception {
    SOEComponent soe = SOEComponent.init(RuntimeEnvironment.getApplication(), new SOEComponentConfig());
    soe.initConfig(null); // sets up its requests, as the 3 s after init would
    List<Object> heard = new ArrayList<>();
    soe.result("c1", new SOECorrectResultCallback() {
      @Override public void success(List<SOECorrectResult> results) { heard.add(results); }
      @Override public void error(SOEError error) { heard.add(error.code); }
    });
    // Either kind of answer ends the wait; the assertion then requires exactly one, so a second
    // delivery fails the test.
    for (int i = 0; i < 250 && heard.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertEquals(1, heard.size());
  }

  @Test
  public void offlinePreloadBeforeConfigIsRefused() {
    SOEComponent soe = SOEComponent.init(RuntimeEnvironment.getApplication(), new SOEComponentConfig());
    SOEComponentEvaluationParam param = new SOEComponentEvaluationParam();
    param.offline = true;
    // Called before initConfig, so no engine config has been fetched.
    soe.preloadToken(param, callback);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(99601), errors);
  }

  @Test
  public void scheduleEntryWithoutCoreTypeIsAPreloadParameterError() throws Exception {
    System.setProperty("standin.soe_engines", "[{\"engine\":\"3\",\"quesTypeMap\":[{\"engine\":3,\"quesType\":1}]}]"); // the server's config: no coreType
    try {
      SOEComponent soe = SOEComponent.init(RuntimeEnvironment.getApplication(), new SOEComponentConfig());
      soe.initConfig(callback); // the config is fetched from the server and kept
      // Waits until the fetched config is stored, so the preload below runs against it.
      for (int i = 0; i < 250 && SOEConfigManager.getInstance().getEngineConfig() == null; i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      SOEComponentEvaluationParam param = new SOEComponentEvaluationParam();
      // quesType 1 matches the entry's quesTypeMap, so the lookup reaches the entry lacking
      // coreType.
      param.quesType = 1;
      param.rank = 100;
      soe.preloadToken(param, callback);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(List.of(99603), errors);
    } finally {
      // Cleared even on failure so the property does not reach later tests.
      System.clearProperty("standin.soe_engines");
    }
  }
}
