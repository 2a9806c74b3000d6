/*
 * Component factory that routes create to one of two bodies by the stored kind.
 */
package com.google.firebase.components;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

public final class a_2 implements ComponentFactory {
   /**
    * Only 0 picks the first body; any other value takes the default, which needs the target to be
    * a Qualified.
    */
   public final int a;
   public final Object b;

   public a_2(Object target, int kind) {
      this.a = kind;
      this.b = target;
   }

   // The kind selects which factory body this instance stands for.
   @Override
   public final Object create(ComponentContainer container) {
      switch(this.a) {
      case 0:
         return Component.d(this.b, container);
      default:
         return DefaultHeartBeatController.d((Qualified)this.b, container);
      }
   }
}
