package cn.alnora.soe.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import cn.alnora.soe.config.SOEComponentConfig;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;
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
    soe.start(null, param, callback);
    soe.start(null, param, callback);
    soe.stop(callback);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(99511, 99505), errors);
  }
}
