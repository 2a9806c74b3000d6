/*
 * Task failure listener that passes the exception and a stored completion listener to a token
 * provider chosen by the kind.
 */
package com.google.firebase.database.android;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.database.core.TokenProvider;

public final class b_2 implements OnFailureListener {
   public final int a;
   public final TokenProvider.GetTokenCompletionListener c;

   public b_2(TokenProvider.GetTokenCompletionListener listener, int kind) {
      this.a = kind;
      this.c = listener;
   }

   // Kind 0 reports an App Check failure, any other kind an auth failure.
   @Override
   public final void onFailure(Exception exception) {
      // Any non-zero kind, not just 1, takes the auth branch; the exception is passed on as
      // received.
      switch(this.a) {
      case 0:
         AndroidAppCheckTokenProvider.f(this.c, exception);
         break;
      default:
         AndroidAuthTokenProvider.e(this.c, exception);
      }

   }
}
