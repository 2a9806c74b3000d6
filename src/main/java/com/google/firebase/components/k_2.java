/*
 * Provider that returns the value of one of two bodies, picked by the stored kind, from its
 * target.
 */
package com.google.firebase.components;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

public final class k_2 implements Provider {
   /**
    * Kind 0 needs a ComponentRegistrar target and any other kind a FirebaseApp, or the cast in get
    * throws ClassCastException.
    */
   public final int a;
   public final Object b;

   public k_2(Object target, int kind) {
      this.a = kind;
      this.b = target;
   }

   // The kind selects which provider body this instance stands for.
   @Override
   public final Object get() {
      switch(this.a) {
      case 0:
         return ComponentRuntime.b((ComponentRegistrar)this.b);
      default:
         return FirebaseInstallations.a((FirebaseApp)this.b);
      }
   }
}
