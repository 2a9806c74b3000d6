/*
 * Component factory whose create call is routed by the stored kind to one of two bodies.
 */
package com.google.firebase.components;

import com.google.firebase.crashlytics.CrashlyticsRegistrar;

public final class d_2 implements ComponentFactory {
   /**
    * Only 0 picks the first body; any other value takes the default, which needs the target to be
    * a CrashlyticsRegistrar.
    */
   public final int a;
   public final Object b;

   public d_2(Object target, int kind) {
      this.a = kind;
      this.b = target;
   }

   // The kind selects which factory body this instance stands for.
   @Override
   public final Object create(ComponentContainer container) {
      switch(this.a) {
      case 0:
         return Component.e(this.b, container);
      default:
         return CrashlyticsRegistrar.a((CrashlyticsRegistrar)this.b, container);
      }
   }
}
