package az.studio.gkztc;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Custom permission name for JPush messages. It must match the package prefix.
     */
    public static final String JPUSH_MESSAGE="az.studio.gkztc.permission.JPUSH_MESSAGE";
  }
}
