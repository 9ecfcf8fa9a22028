/*
 * Builds one Retrofit over OkHttp at first init, with 15-second timeouts, body logging in debug, a
 * converter that unwraps {code, msg, data} envelopes, and RxJava 2 call adapters. Models reach it
 * through getInstance().getRepositoryManager(), which caches one service proxy per interface. A
 * failing envelope becomes a BaseException that BaseDefaultObserver reports as a server error.
 */
package cn.alnora.network.app;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import cn.alnora.network.config.NetworkConfig;
import cn.alnora.network.http.BaseException;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The network stack: one Retrofit with Gson and RxJava, whose services the models obtain.
 */
public class NetworkApplication {
    private static volatile NetworkApplication instance;
    private final NetworkConfig config;
    private final RepositoryManager repositoryManager;

    private NetworkApplication(NetworkConfig config) {
        this.config = config;
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        if (config.debug) {
            client.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        // Retrofit needs a base URL ending in a slash, so one is appended when missing, e.g. a
        // base ending in /v1 becomes /v1/; an empty base falls back to a localhost placeholder.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(config.baseUrl) ? "http://localhost/" : config.baseUrl.endsWith("/") ? config.baseUrl : config.baseUrl + "/")
                .client(client.build())
                .addConverterFactory(new EnvelopeConverterFactory(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        repositoryManager = new RepositoryManager(retrofit);
    }

    /**
     * Null until init; NetworkBaseModel's constructor throws NullPointerException if it runs
     * first.
     */
    public static NetworkApplication getInstance() {
        return instance;
    }

    /**
     * Only the first config is used; later calls return the existing instance unchanged.
     */
    public static synchronized NetworkApplication init(Application application, NetworkConfig config) {
        if (instance == null) {
            instance = new NetworkApplication(config);
        }
        return instance;
    }

    public void onCreate(Application application) {
    }

    public NetworkConfig getConfig() {
        return config;
    }

    public RepositoryManager getRepositoryManager() {
        return repositoryManager;
    }

    /** Hands out the services of one Retrofit, one instance per interface. */
    public static class RepositoryManager {
        private final Retrofit retrofit;
        private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

        RepositoryManager(Retrofit retrofit) {
            this.retrofit = retrofit;
        }

        @SuppressWarnings("unchecked")
        public <T> T obtainRetrofitService(Class<T> service) {
            // Proxies are created on the first request for an interface and reused afterwards.
            Object s = services.get(service);
            if (s == null) {
                s = retrofit.create(service);
                services.put(service, s);
            }
            return (T) s;
        }
    }

    /** Bodies of the form {code, msg, data}: a code other than 0 or 200 fails, else data is the value. */
    static class EnvelopeConverterFactory extends Converter.Factory {
        private final Gson gson;

        EnvelopeConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return (Converter<ResponseBody, Object>) body -> {
                // body.string() reads the whole body into memory in one go.
                String text = body.string();
                JsonElement element = JsonParser.parseString(text);
                // Only JSON objects with a code field are unwrapped; arrays, primitives and
                // objects without code pass through whole.
                if (element.isJsonObject() && element.getAsJsonObject().has("code")) {
                    JsonObject object = element.getAsJsonObject();
                    int code = object.get("code").getAsInt();
                    // For example, code 401 with msg expired throws BaseException(expired, 401),
                    // which Retrofit delivers to the observer's onError.
                    if (code != 0 && code != 200) {
                        // A missing msg becomes an empty string.
                        String msg = object.has("msg") ? object.get("msg").getAsString() : "";
                        throw new BaseException(msg, code);
                    }
                    // A missing data field yields JSON null, which Gson binds to null.
                    element = object.has("data") ? object.get("data") : JsonNull.INSTANCE;
                }
                // String targets get a primitive's raw text or any other element's JSON, e.g. data
                // "ok" gives ok and data {"a":1} gives {"a":1}.
                if (type == String.class) {
                    return element.isJsonPrimitive() ? element.getAsString() : element.toString();
                }
                return gson.fromJson(element, type);
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // @Body values other than an OkHttp RequestBody, which Retrofit's built-in converter
            // handles first, are written as UTF-8 JSON by Gson.
            return (Converter<Object, RequestBody>) value -> RequestBody.create(gson.toJson(value),
                    MediaType.parse("application/json; charset=UTF-8"));
        }
    }
}
