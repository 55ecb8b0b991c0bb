// Stand-in for Play services' SignInResponse: the result a sign-in client is given.
package s3;

public final class f_2 {}
