// Stand-in for the Agora Chat SDK's io.agora.Error: the error codes the stand-in answers with.
package io.agora;

public class Error {
    public static final int GENERAL_ERROR = 1;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
}
