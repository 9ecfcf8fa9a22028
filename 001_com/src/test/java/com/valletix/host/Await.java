package com.valletix.host;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Runs a Kotlin suspend function from Java and returns its result. */
public final class Await {
  public interface Suspend {
    Object run(Continuation<Object> continuation);
  }

  @SuppressWarnings("unchecked")
  public static <T> T await(Suspend call) throws InterruptedException {
    return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.run((Continuation<Object>) continuation));
  }
}
