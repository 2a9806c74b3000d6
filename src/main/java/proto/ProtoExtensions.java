/*
 * Declares protobuf extension fields that attach annotation data to metadata messages, and
 * registers them. Most are repeated Annotation lists at field 150 on each declaration message.
 * PackageProto gets a singular int32 at 151, and PropertyProto also carries repeated lists at 152
 * and 153 plus a singular Annotation.Argument.Value at 151. The fields are built when the class
 * initializes, and registerAllExtensions adds each one to an ExtensionRegistry; a parser decodes
 * these fields into typed values only when given a registry that contains them.
 */
package proto;

import java.util.List;

import metadata.Annotation;
import metadata.ClassProto;
import metadata.ConstructorProto;
import metadata.EnumEntryProto;
import metadata.FunctionProto;
import metadata.PackageProto;
import metadata.PropertyProto;
import metadata.TypeParameterProto;
import metadata.TypeProto;
import metadata.ValueParameterProto;

import protolite.ExtensionRegistry;
import protolite.FieldType;
import protolite.GeneratedMessage;

public final class ProtoExtensions {

  /**
   * Singular int32 extension; reading it from a PackageProto where it is unset yields the default
   * 0.
   */
  public static final GeneratedMessage.GeneratedExtension<PackageProto,Integer> int32Extension =
    GeneratedMessage.newSingularExtension(PackageProto.DEFAULT_INSTANCE,
        Integer.valueOf(0), null,
        151,
        FieldType.INT32,
        Integer.class);

  /**
   * Extension numbers are scoped to the message being extended, so 150 can repeat across
   * ClassProto, ConstructorProto and the others without clashing.
   */
  public static final GeneratedMessage.GeneratedExtension<ClassProto,List<Annotation>> messagesExtensionB =
    GeneratedMessage.newRepeatedExtension(ClassProto.DEFAULT_INSTANCE,
        Annotation.DEFAULT_INSTANCE /* default instance of type */,
        150,
        FieldType.MESSAGE,
        Annotation.class);

  public static final GeneratedMessage.GeneratedExtension<ConstructorProto,List<Annotation>> messagesExtensionC =
    GeneratedMessage.newRepeatedExtension(ConstructorProto.DEFAULT_INSTANCE,
        Annotation.DEFAULT_INSTANCE /* default instance of type */,
        150,
        FieldType.MESSAGE,
        Annotation.class);


  public static final GeneratedMessage.GeneratedExtension<FunctionProto,List<Annotation>> messagesExtensionD;

  static {
    // Set in a static block instead of inline; the effect is the same, because static initializers
    // and field initializers run in source order when the class initializes.
    messagesExtensionD =
      GeneratedMessage.newRepeatedExtension(FunctionProto.DEFAULT_INSTANCE,
          Annotation.DEFAULT_INSTANCE /* default instance of type */,
          150,
          FieldType.MESSAGE,
          Annotation.class);
  }

  /**
   * PropertyProto carries four extensions, at 150, 151, 152 and 153, and each number must stay
   * unique within PropertyProto.
   */
  public static final GeneratedMessage.GeneratedExtension<PropertyProto,List<Annotation>> messagesExtensionE =
    GeneratedMessage.newRepeatedExtension(PropertyProto.DEFAULT_INSTANCE,
        Annotation.DEFAULT_INSTANCE /* default instance of type */,
        150,
        FieldType.MESSAGE,
        Annotation.class);


  public static final GeneratedMessage.GeneratedExtension<PropertyProto,List<Annotation>> messagesExtensionF =
    GeneratedMessage.newRepeatedExtension(PropertyProto.DEFAULT_INSTANCE,
        Annotation.DEFAULT_INSTANCE /* default instance of type */,
        152,
        FieldType.MESSAGE,
        Annotation.class);

  public static final GeneratedMessage.GeneratedExtension<PropertyProto,List<Annotation>> messagesExtensionG =
    GeneratedMessage.newRepeatedExtension(PropertyProto.DEFAULT_INSTANCE,
        Annotation.DEFAULT_INSTANCE /* default instance of type */,
        153,
        FieldType.MESSAGE,
        Annotation.class);

  /**
   * The only message-valued singular extension; an unset value reads back as the
   * Annotation.Argument.Value default instance.
   */
  public static final GeneratedMessage.GeneratedExtension<PropertyProto, Annotation.Argument.Value> messageExtension =
    GeneratedMessage.newSingularExtension(PropertyProto.DEFAULT_INSTANCE,
        Annotation.Argument.Value.DEFAULT_INSTANCE,
        Annotation.Argument.Value.DEFAULT_INSTANCE,
        151,
        FieldType.MESSAGE,
        Annotation.Argument.Value.class);

  public static final GeneratedMessage.GeneratedExtension<EnumEntryProto,List<Annotation>> messagesExtensionI =
    GeneratedMessage.newRepeatedExtension(EnumEntryProto.DEFAULT_INSTANCE,
        Annotation.DEFAULT_INSTANCE /* default instance of type */,
        150,
        FieldType.MESSAGE,
        Annotation.class);

  public static final GeneratedMessage.GeneratedExtension<ValueParameterProto,List<Annotation>> messagesExtensionJ =
    GeneratedMessage.newRepeatedExtension(ValueParameterProto.DEFAULT_INSTANCE,
        Annotation.DEFAULT_INSTANCE /* default instance of type */,
        150,
        FieldType.MESSAGE,
        Annotation.class);

  public static final GeneratedMessage.GeneratedExtension<TypeProto,List<Annotation>> messagesExtensionK =
    GeneratedMessage.newRepeatedExtension(TypeProto.DEFAULT_INSTANCE,
        Annotation.DEFAULT_INSTANCE /* default instance of type */,
        150,
        FieldType.MESSAGE,
        Annotation.class);

  public static final GeneratedMessage.GeneratedExtension<TypeParameterProto,List<Annotation>> messagesExtensionL =
    GeneratedMessage.newRepeatedExtension(TypeParameterProto.DEFAULT_INSTANCE,
        Annotation.DEFAULT_INSTANCE /* default instance of type */,
        150,
        FieldType.MESSAGE,
        Annotation.class);

  /* any extension in this file registers here */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    // All twelve fields are added here; an extension left out would not be decoded into a typed
    // value by parsers that use this registry.
    registry.add(int32Extension);
    registry.add(messagesExtensionB);
    registry.add(messagesExtensionC);
    registry.add(messagesExtensionD);
    registry.add(messagesExtensionE);
    registry.add(messagesExtensionF);
    registry.add(messagesExtensionG);
    registry.add(messageExtension);
    registry.add(messagesExtensionI);
    registry.add(messagesExtensionJ);
    registry.add(messagesExtensionK);
    registry.add(messagesExtensionL);
  }
}
