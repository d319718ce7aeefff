/*
 * Extends the generic request builder d.b.a.i so that each chained call returns AppRequestBuilder
 * instead of the superclass type. Most methods forward to the superclass method of the same name
 * and cast the result. A few route elsewhere: a reuses x_3, withDownsample reuses e, and h sets a
 * field itself. withVersionSignature attaches a signature built from the app's version code and
 * the night-mode bits, and keeps the version key per package in a shared static map. loadFromUri
 * and E both set the model through F.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.b.a.n.m;
import d.b.a.n.n;

import java.util.UUID;
import java.util.concurrent.ConcurrentMap;

public class AppRequestBuilder<TranscodeType> extends d.b.a.i<TranscodeType> implements Cloneable {
  public AppRequestBuilder(@NonNull d.b.a.c_2 glide, d.b.a.j requestManager,
                    Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @NonNull
  @CheckResult
  @SuppressWarnings("unchecked")
  public AppRequestBuilder<TranscodeType> c_5() {
    // Returns the superclass result recast to this type, so clone() and callers can keep chaining
    // subclass methods.
    return (AppRequestBuilder<TranscodeType>) super.c_5();
  }

  @Override
  public Object clone() {
    // clone() goes through c_5, so both ways of copying give the same AppRequestBuilder result.
    return c_5();
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> x_3(@NonNull d.b.a.r.a<?> o) {
    return  (AppRequestBuilder<TranscodeType>) super.x_3(o);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> a(@NonNull d.b.a.r.a<?> o) {
    // Forwards to the superclass x_3, not a, so a(o) and x_3(o) on this class give the same
    // result.
    return (AppRequestBuilder<TranscodeType>) super.x_3(o);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> d(@NonNull Class<?> clazz) {
    return (AppRequestBuilder<TranscodeType>) super.d(clazz);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> e(@NonNull d.b.a.n.u.k diskCacheStrategy) {
    return (AppRequestBuilder<TranscodeType>) super.e(diskCacheStrategy);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> f(@NonNull d.b.a.n.w.c.l downsampleStrategy) {
    return (AppRequestBuilder<TranscodeType>) super.f(downsampleStrategy);
  }

  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> h() {
    // Unlike the other overrides, this sets the inherited field C directly and returns this same
    // instance rather than a result from the superclass.
    C = true;
    return this;
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> i() {
    return (AppRequestBuilder<TranscodeType>) super.i();
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> j() {
    return (AppRequestBuilder<TranscodeType>) super.j();
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> k() {
    return (AppRequestBuilder<TranscodeType>) super.k();
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> m(int width, int height) {
    return (AppRequestBuilder<TranscodeType>) super.m(width, height);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> o(@NonNull d.b.a.g_2 priority) {
    return (AppRequestBuilder<TranscodeType>) super.o(priority);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public <T> AppRequestBuilder<TranscodeType> q(@NonNull n<T> option, @NonNull T value) {
    return (AppRequestBuilder<TranscodeType>) super.q(option, value);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> r(@NonNull m key) {
    return (AppRequestBuilder<TranscodeType>) super.r(key);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> s(boolean skipMemoryCache) {
    return (AppRequestBuilder<TranscodeType>) super.s(skipMemoryCache);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> v(boolean b) {
    return (AppRequestBuilder<TranscodeType>) super.v(b);
  }

  @Override
  @NonNull
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> n(@DrawableRes int resourceId) {
    return (AppRequestBuilder<TranscodeType>) super.n(resourceId);
  }

  @Override
  @NonNull
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> w(@Nullable d.b.a.r.e_2<TranscodeType> requestListener) {
    return (AppRequestBuilder<TranscodeType>) super.w(requestListener);
  }

  @Override
  @NonNull
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> D(@Nullable d.b.a.r.e_2<TranscodeType> requestListener) {
    return (AppRequestBuilder<TranscodeType>) super.D(requestListener);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  @CheckResult
  public AppRequestBuilder<TranscodeType> withDownsample(@NonNull d.b.a.n.u.k diskCacheStrategy) {
    // Makes the same superclass e call as e above and passes the strategy through unchanged.
    return (AppRequestBuilder<TranscodeType>) super.e(diskCacheStrategy);
  }

  @NonNull
  @CheckResult
  @SuppressWarnings("unchecked")
  public AppRequestBuilder<TranscodeType> withVersionSignature(@NonNull Integer v) {
    // F sets v as the model, and the signature options built below are applied to the builder F
    // returns, not to this one.
    d.b.a.i<TranscodeType> request = this.F(v);
    Context context = this.J;
    // Loads the signature classes before use
    int resourceSignatureValue = d.b.a.s.a.d_4;
    ConcurrentMap<String, m> versionKeys = d.b.a.s.b_2.a;
    String packageName = context.getPackageName();
    // Version keys are cached per package name in the static map d.b.a.s.b_2.a, so the
    // PackageManager lookup runs only while no key is stored for this package.
    m versionKey = d.b.a.s.b_2.a.get(packageName);
    if (versionKey == null) {
      PackageInfo packageInfo;
      try {
        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
        // If the package cannot be resolved, the failure is logged and packageInfo stays null, so
        // a random UUID string is used as the version instead of the version code.
        packageInfo = null;
      }
      String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
      d.b.a.s.d_2 newKey = new d.b.a.s.d_2(version);
      // putIfAbsent keeps whichever key was stored first. If another thread stored a key first,
      // that key is returned and newKey is dropped; a null return means newKey was stored and is
      // used.
      versionKey = d.b.a.s.b_2.a.putIfAbsent(packageName, newKey);
      if (versionKey == null) {
        versionKey = newKey;
      }
    }
    // Masks uiMode with 0x30, the night-mode bits of Android's Configuration, so nightMode keeps
    // only those bits; for example, uiMode 0x21 gives 0x20.
    int nightMode = context.getResources().getConfiguration().uiMode & 0x30;
    d.b.a.s.a signature = new d.b.a.s.a(nightMode, versionKey);
    // Builds a fresh d.b.a.r.f_2 holding the combined signature, set through r, then passes it to
    // x_3 on the builder returned by F.
    return (AppRequestBuilder<TranscodeType>) request.x_3((d.b.a.r.f_2) new d.b.a.r.f_2().r(signature));
  }
  @NonNull
  @CheckResult
  @SuppressWarnings("unchecked")
  public AppRequestBuilder<TranscodeType> loadFromUri(@NonNull Uri uri) {
    // Sets the URI as the model through F, the same path E takes for any object.
    return (AppRequestBuilder<TranscodeType>) this.F(uri);
  }

  @Override
  @NonNull
  @CheckResult
  @SuppressWarnings("unchecked")
  public AppRequestBuilder<TranscodeType> E(@Nullable Object model) {
    return (AppRequestBuilder<TranscodeType>) this.F(model);
  }
}
