/*
 * Task success listener that passes the result and a stored completion listener to a token
 * provider chosen by the kind.
 */
package com.google.firebase.database.android;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.core.TokenProvider;

public final class a_2 implements OnSuccessListener {
   public final int a;
   /**
    * The same completion listener is handed on in both branches.
    */
   public final TokenProvider.GetTokenCompletionListener c;

   public a_2(TokenProvider.GetTokenCompletionListener listener, int kind) {
      this.a = kind;
      this.c = listener;
   }

   // Kind 0 handles an App Check token, any other kind an auth token.
   @Override
   public final void onSuccess(Object result) {
      // The result's type must match the kind, or the cast throws ClassCastException, for example
      // a GetTokenResult reaching kind 0.
      switch(this.a) {
      case 0:
         AndroidAppCheckTokenProvider.e(this.c, (AppCheckTokenResult)result);
         break;
      default:
         AndroidAuthTokenProvider.b(this.c, (GetTokenResult)result);
      }

   }
}
