/*
 * Makes the request manager hand out AppRequestBuilder instances and pass its options on as
 * AppRequestOptions.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import d.b.a.o.q;

public class AppRequestManager extends d.b.a.j {
  public AppRequestManager(d.b.a.c_2 glide, d.b.a.o.l lifecycle, q requestManagerTreeNode, Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }
  @Override
  @NonNull
  public <ResourceType> AppRequestBuilder<ResourceType> i(@NonNull Class<ResourceType> resourceClass) {
    // Each builder gets this manager plus the inherited fields j_2 and k_2, so i, and j through
    // it, return the subclass type.
    return new AppRequestBuilder<>(j_2, this, resourceClass, k_2);
  }
  @Override
  @NonNull
  @CheckResult
  public AppRequestBuilder<Bitmap> j() {
    return (AppRequestBuilder<Bitmap>) i(Bitmap.class).x_3(d.b.a.j.t);
  }

  @Override
  public void n(@NonNull d.b.a.r.f_2 requestOptions) {
    // Options that are not already AppRequestOptions are copied into a new AppRequestOptions via
    // withOptions before they reach the superclass.
    super.n(requestOptions instanceof AppRequestOptions ? ((AppRequestOptions)requestOptions) : new AppRequestOptions().withOptions(requestOptions));
  }
}
