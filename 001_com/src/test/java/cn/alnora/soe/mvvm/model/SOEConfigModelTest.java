/*
 * Calls SOEConfigModel's three requests synchronously through blockingFirst, after
 * SOEComponent.init has set up the component.
 */
package cn.alnora.soe.mvvm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import cn.alnora.network.http.BaseException;
import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.config.SOEComponentConfig;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SOE API on main.service.example: server time and engine configs answer; an engine token (its licence) is refused. */
@RunWith(RobolectricTestRunner.class)
public class SOEConfigModelTest {
  @Test
  public void serverTimeAndConfigsAnswerAndAnEngineTokenIsRefused() {
    Application app = RuntimeEnvironment.getApplication();
    SOEComponent.init(app, new SOEComponentConfig());
    SOEConfigModel model = new SOEConfigModel(app);
    long time = Long.parseLong(model.getServerTime().blockingFirst());
    // The server's millisecond clock must be within one minute of the local one.
    assertTrue(Math.abs(System.currentTimeMillis() - time) < 60_000);
    assertEquals(0, model.getConfig().blockingFirst().size());
    Throwable refused = null;
    try {
      // blockingFirst rethrows the failure wrapped in a RuntimeException, so the cause holds the
      // exception the stream failed with.
      model.getToken("1", "tid", new SOEComponentEvaluationParam()).blockingFirst();
    } catch (RuntimeException e) {
      refused = e.getCause(); // as the app's observers see it
    }
    assertEquals(403, ((BaseException) refused).getErrorCode());
    // The message is passed as the failure text, so a mismatch shows what the server said.
    assertTrue(refused.getMessage(), refused.getMessage().contains("no licence for engine 1"));
  }
}
