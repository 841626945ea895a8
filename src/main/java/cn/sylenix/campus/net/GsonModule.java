/*
 * Builds the two Gson instances the app injects: an unqualified one and one tagged with the
 * Gson4DB qualifier. Both register HttpResponseDeserializer for HttpResponseWrapper and differ
 * only in which fields they skip. The unqualified Gson drops fields marked JsonIgnore or OnlyDB,
 * while the Gson4DB one drops only JsonIgnore fields, so OnlyDB fields survive only in the DB
 * variant.
 */
package cn.sylenix.campus.net;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.util.JsonIgnore;
import cn.sylenix.campus.util.OnlyDB;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import javax.inject.Qualifier;

@PerApp
@dagger.Module
public class GsonModule {
    /**
     * Skips a field that carries either annotation; no class is ever skipped.
     */
    static final ExclusionStrategy dbExclusion = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(JsonIgnore.class) != null
                    || f.getAnnotation(OnlyDB.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    static final ExclusionStrategy jsonIgnoreExclusion = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(JsonIgnore.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    /**
     * One raw-typed deserializer instance is shared by both Gson builds; it has no instance
     * fields, so sharing carries no per-call state.
     */
    static final HttpResponseDeserializer responseDeserializer = new HttpResponseDeserializer();

    @PerApp
    @Provides
    Gson provideGson() {
        return buildGson();
    }

    /**
     * Static, so it yields a Gson configured like the injected unqualified one without needing a
     * module instance. Each call builds a new Gson.
     */
    public static Gson buildGson() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(HttpResponseWrapper.class, responseDeserializer)
                .addSerializationExclusionStrategy(dbExclusion)
                .addDeserializationExclusionStrategy(dbExclusion)
                .create();
        return gson;
    }

    @PerApp
    @Provides
    @Gson4DB
    Gson provideGson4DB() {
        Gson gson4DB = new GsonBuilder()
                .registerTypeAdapter(HttpResponseWrapper.class, responseDeserializer)
                .addSerializationExclusionStrategy(jsonIgnoreExclusion)
                .addDeserializationExclusionStrategy(jsonIgnoreExclusion)
                .create();
        return gson4DB;
    }

    /**
     * Marks the providers and injection points that use the Gson that keeps OnlyDB fields.
     */
    @Qualifier
    public @interface Gson4DB {

    }
}
