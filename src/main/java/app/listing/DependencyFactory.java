/*
 * Produces one of many values on demand, chosen by the index fixed at construction: a list of
 * CountryEntry, composition-local defaults, a disk cache sized from total disk space, HTTP clients,
 * service lists, empty collections, auth configs and singletons. Non-singleton cases build a new
 * object on every invoke, so any sharing depends on the caller keeping the result.
 */
package app.listing;

import android.os.StatFs;

import androidx.compose.runtime.ProvidableCompositionLocal;

import defaults.DefaultHolder;
import diskcache.DiskCacheImpl;
import dispatchers.AppDispatchers;
import extensions.ExtensionFactory;
import filesystem.FilePath;
import filesystem.FileSystems;
import filesystem.SystemFileSystem;
import io.ktor.client.plugins.auth.AuthConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlin.jvm.functions.Function0;
import kotlinutil.StdlibHelpers;
import locals.DefaultLocalValue;
import locals.FallbackLocalValue;
import locals.LocalsHolder;
import network.NetworkServiceFactory;
import network.OkHttpNetworkClient;
import okhttp3.OkHttpClient;
import scheduling.IoDispatcher;
import scheduling.SchedulerDispatcher;
import sequences.SequenceHelpers;
import shared.SharedDefault;
import singletons.FifthDefault;
import singletons.FirstDefault;
import singletons.FourthDefault;
import singletons.SecondDefault;
import singletons.ThirdDefault;

// Lazily created values, selected by index.
public final class DependencyFactory implements Function0 {
    /**
     * Selects the case in invoke. Every value outside 0 to 20, including negatives, falls to the
     * default and returns FifthDefault.INSTANCE.
     */
    public final int index;

    public DependencyFactory(int i) {
        index = i;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    Object obj;
                    // The output follows the order of supportedRegions. For each code the lookup
                    // list is scanned linearly, and the first CountryEntry with an equal region is
                    // kept.
                    List<String> list = PhoneRegions.supportedRegions;
                    ArrayList arrayList = new ArrayList();
                    for (String str : list) {
                        Iterator it = ((List) PhoneRegions.allCountryEntries.getValue()).iterator();
                        while (true) {
                            if (it.hasNext()) {
                                Object next = it.next();
                                if (((CountryEntry) next).region.equals(str)) {
                                    obj = next;
                                    break;
                                }
                            } else {
                                // No match leaves obj null, so codes without a CountryEntry are
                                // dropped; a code listed twice yields its CountryEntry twice.
                                obj = null;
                                break;
                            }
                        }
                        CountryEntry regionInfo = (CountryEntry) obj;
                        if (regionInfo != null) {
                            arrayList.add(regionInfo);
                        }
                    }
                    return arrayList;
                }
            case 1:
                {
                    ProvidableCompositionLocal compositionLocal = LocalsHolder.compositionLocal;
                    return DefaultLocalValue.INSTANCE;
                }
            case 2:
                return FallbackLocalValue.INSTANCE;
            case 3:
                return new DefaultHolder();
            case 4:
                {
                    SystemFileSystem fileSystem = FileSystems.system;
                    IoDispatcher ioDispatcher = AppDispatchers.io;
                    SchedulerDispatcher cleanupDispatcher = SchedulerDispatcher.DEFAULT;
                    FilePath directory = FileSystems.temporaryDirectory.resolve("coil3_disk_cache");
                    // 10485760 bytes (10 MiB) is both the lower bound and the size kept when the
                    // volume cannot be measured.
                    long maxSize = 10485760L;
                    try {
                        File file = directory.toFile();
                        // The mkdir result is ignored, so an existing directory is fine. If the
                        // directory is missing, StatFs below can throw, and the catch keeps the
                        // fallback size.
                        file.mkdir();
                        String absolutePath = file.getAbsolutePath();
                        StatFs fs = new StatFs(absolutePath);
                        long blockCountLong = fs.getBlockCountLong();
                        // Takes 2% of the volume's total bytes (block size times block count) and
                        // clamps it to 10485760..262144000 bytes. A 64 GiB volume gives
                        // 1374389534, cut to 262144000; a 256 MiB volume gives 5368709, raised to
                        // 10485760.
                        maxSize = StdlibHelpers.coerceIn((long) (0.02 * (fs.getBlockSizeLong() * blockCountLong)), 10485760L, 262144000L);
                    } catch (Exception e) {
                        // keeps the minimum size when the disk cannot be queried
                    }
                    return new DiskCacheImpl(maxSize, cleanupDispatcher, fileSystem, directory);
                }
            case 5:
                {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Each invoke builds a separate OkHttpClient with default settings from a
                    // fresh builder.
                    return new OkHttpClient(builder);
                }
            case 6:
                return SharedDefault.INSTANCE;
            case 7:
                {
                    OkHttpClient client = new OkHttpClient();
                    // Wraps another new default OkHttpClient, not shared with case 5.
                    return new OkHttpNetworkClient(client);
                }
            case 8:
                // Cases 8, 14 and 16 each return a fresh empty LinkedHashMap, which keeps
                // insertion order.
                return new LinkedHashMap<>();
            case 9:
                {
                    Iterator iterator;
                    try {
                        // Yields exactly one NetworkServiceFactory; a failure while creating it is
                        // rethrown as ServiceConfigurationError with the original as the cause.
                        iterator = Arrays.asList(new NetworkServiceFactory[]{new NetworkServiceFactory()}).iterator();
                    } catch (Throwable e) {
                        throw new ServiceConfigurationError(e.getMessage(), e);
                    }
                    return StdlibHelpers.toImmutableList(SequenceHelpers.toList(SequenceHelpers.asSequence(iterator)));
                }
            case 10:
                {
                    Iterator iterator;
                    try {
                        // The array is empty, so this case never supplies any ExtensionFactory.
                        iterator = Arrays.asList(new ExtensionFactory[0]).iterator();
                    } catch (Throwable e) {
                        throw new ServiceConfigurationError(e.getMessage(), e);
                    }
                    return StdlibHelpers.toImmutableList(SequenceHelpers.toList(SequenceHelpers.asSequence(iterator)));
                }
            case 11:
                // Cases 11 and 12 each return a new empty ArrayList; cases 13 and 15 each return a
                // new AuthConfig.
                return new ArrayList<>();
            case 12:
                return new ArrayList<>();
            case 13:
                return new AuthConfig();
            case 14:
                return new LinkedHashMap<>();
            case 15:
                return new AuthConfig();
            case 16:
                return new LinkedHashMap<>();
            case 17:
                return FirstDefault.INSTANCE;
            case 18:
                return SecondDefault.INSTANCE;
            case 19:
                return ThirdDefault.INSTANCE;
            case 20:
                return FourthDefault.INSTANCE;
            default:
                return FifthDefault.INSTANCE;
        }
    }
}
