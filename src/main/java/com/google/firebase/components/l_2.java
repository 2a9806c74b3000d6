/*
 * Provider with no target whose get result depends only on the kind.
 */
package com.google.firebase.components;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class l_2 implements Provider {
   /**
    * Kind 0 yields Collections.emptySet, an immutable empty set; any other value takes the default
    * body.
    */
   public final int a;

   public l_2(int kind) {
      this.a = kind;
   }

   // The kind selects which provider body this instance stands for.
   @Override
   public final Object get() {
      switch(this.a) {
      case 0:
         return Collections.emptySet();
      default:
         return ExecutorsRegistrar.d();
      }
   }
}
