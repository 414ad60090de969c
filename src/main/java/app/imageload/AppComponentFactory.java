/*
 * Builds a new LoaderHandle from a Context each time it is called. It first adds a default guard
 * entry to the builder's extras, then builds an Extras from a map copy of those entries, and
 * rebuilds the builder's request options around that Extras. The rebuilt options, two lazy values
 * and an empty PendingQueues go into a LoaderCore, which the returned handle wraps. Nothing is
 * cached, so every call gets its own core and queues.
 */
package app.imageload;

import android.content.Context;

import lazies.LazyFactory;

import java.util.Map;

public abstract class AppComponentFactory {
    public static LoaderHandle create(Context context) {
        loading.LoaderBuilder builder = new loading.LoaderBuilder(context);
        OverwriteMessage guard = Defaults.defaultGuard;
        ExtrasBuilder extrasBuilder = (ExtrasBuilder) builder.extras;
        extrasBuilder.getClass();
        OverwriteMessage guard1 = Defaults.defaultGuard;
        base.UnitValue unit = base.UnitValue.INSTANCE;
        Map entries = extrasBuilder.entries;
        // The guard goes into the builder's own entries map before the map copy below is taken, so
        // the Extras built from that copy always hold the guard key mapped to the unit value.
        entries.put(guard1, unit);
        Object empty = Extras.EMPTY;
        Map map = maps.MapUtils.copyOf(entries);
        Extras extras = new Extras(map);
        requests.RequestOptions options = (requests.RequestOptions) builder.options;
        files.FileStore fileStore = options.fileStore;
        Object defaults = requests.RequestOptions.DEFAULT;
        sizing.ScaleMode scale = options.scale;
        sizing.PrecisionMode precision = options.precision;
        suspend.ExecContext mainContext = options.mainContext;
        suspend.ExecContext fetchContext = options.fetchContext;
        suspend.ExecContext decodeContext = options.decodeContext;
        requests.Policy memoryPolicy = options.memoryPolicy;
        requests.Policy diskPolicy = options.diskPolicy;
        requests.Policy networkPolicy = options.networkPolicy;
        functions.Function1 placeholderFactory = options.placeholderFactory;
        functions.Function1 errorFactory = options.errorFactory;
        functions.Function1 fallbackFactory = options.fallbackFactory;
        sizing.SizeResolver sizeResolver = options.sizeResolver;
        // Every option comes from the builder's options unchanged except extras, which is replaced
        // by the set that now holds the guard entry.
        requests.RequestOptions merged = new requests.RequestOptions(fileStore, mainContext, fetchContext, decodeContext,
                memoryPolicy, diskPolicy, networkPolicy, placeholderFactory, errorFactory, fallbackFactory,
                sizeResolver, scale, precision, extras);
        // The core gets these as lazy values, so ScreenContentLambda and DefaultProvider are not
        // run here during create.
        base.LazyValue contentLazy = LazyFactory.of(new ScreenContentLambda(builder, 1));
        base.LazyValue providerLazy = LazyFactory.of(new DefaultProvider(0));
        collections.EmptyListValue empty1 = collections.EmptyListValue.INSTANCE;
        // All five lists start as the same shared empty list instance, which the drains also put
        // back into the pending fields after they run.
        PendingQueues pending = new PendingQueues(empty1, empty1, empty1, empty1, empty1);
        Context appContext = (Context) builder.context;
        LoaderCore core = new LoaderCore(appContext, merged, contentLazy, providerLazy, pending);
        return new LoaderHandle(core);
    }
}
