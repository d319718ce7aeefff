/*
 * Narrows the return type of the option methods inherited from d.b.a.r.f_2 to AppRequestOptions,
 * so chained calls keep this type. Each method forwards to the superclass method of the same name
 * and casts the result. The exceptions are h, which sets C itself, and clone and withOptions,
 * which reuse c_5 and a. AppRequestManager.n relies on withOptions to convert plain option
 * objects.
 */
package app.media;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import d.b.a.n.m;
import d.b.a.n.n;

public final class AppRequestOptions extends d.b.a.r.f_2 implements Cloneable {
  @NonNull
  @CheckResult
  public AppRequestOptions a(@NonNull d.b.a.r.a<?> o) {
    return (AppRequestOptions) super.a(o);
  }

  @NonNull
  @CheckResult
  public AppRequestOptions b() {
    return (AppRequestOptions) super.b();
  }

  @NonNull
  @CheckResult
  public AppRequestOptions c_5() {
    return (AppRequestOptions) super.c_5();
  }

  @Override
  public Object clone() {
    // Calls super.c_5 directly, so it returns what c_5 above returns without going through that
    // override.
    return (AppRequestOptions) super.c_5();
  }

  @NonNull
  @CheckResult
  public AppRequestOptions d(@NonNull Class<?> clazz) {
    return (AppRequestOptions) super.d(clazz);
  }

  @NonNull
  @CheckResult
  public AppRequestOptions e(@NonNull d.b.a.n.u.k diskCacheStrategy) {
    return (AppRequestOptions) super.e(diskCacheStrategy);
  }

  @NonNull
  @CheckResult
  public AppRequestOptions f(@NonNull d.b.a.n.w.c.l downsampleStrategy) {
    return (AppRequestOptions) super.f(downsampleStrategy);
  }

  @NonNull
  public AppRequestOptions h() {
    // Sets the inherited field C and returns this instance rather than a superclass result,
    // matching h in AppRequestBuilder.
    C = true;
    return this;
  }

  @NonNull
  @CheckResult
  public AppRequestOptions i() {
    return (AppRequestOptions) super.i();
  }

  @NonNull
  @CheckResult
  public AppRequestOptions j() {
    return (AppRequestOptions) super.j();
  }

  @NonNull
  @CheckResult
  public AppRequestOptions k() {
    return (AppRequestOptions) super.k();
  }

  @NonNull
  @CheckResult
  public AppRequestOptions m(int overrideWidth, int overrideHeight) {
    return (AppRequestOptions) super.m(overrideWidth, overrideHeight);
  }

  @NonNull
  @CheckResult
  public AppRequestOptions n(@DrawableRes int placeholderResId) {
    return (AppRequestOptions) super.n(placeholderResId);
  }

  @NonNull
  @CheckResult
  public AppRequestOptions o(@NonNull d.b.a.g_2 priority) {
    return (AppRequestOptions) super.o(priority);
  }

  @NonNull
  @CheckResult
  public <T> AppRequestOptions q(@NonNull n<T> option,
      @NonNull T value) {
    return (AppRequestOptions) super.q(option, value);
  }

  @NonNull
  @CheckResult
  public AppRequestOptions r(@NonNull m key) {
    return (AppRequestOptions) super.r(key);
  }

  @NonNull
  @CheckResult
  public AppRequestOptions s(boolean skipMemoryCache) {
    return (AppRequestOptions) super.s(skipMemoryCache);
  }

  @NonNull
  @CheckResult
  public AppRequestOptions v(boolean b) {
    return (AppRequestOptions) super.v(b);
  }
  public AppRequestOptions withOptions(d.b.a.r.a<?> o) {
    // Makes the same superclass call as a(o). AppRequestManager.n calls it on a freshly
    // constructed instance to apply another option object to it.
    return (AppRequestOptions) super.a(o);
  }
}
