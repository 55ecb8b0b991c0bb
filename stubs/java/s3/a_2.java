// Stand-in for Play services' SignInClient type: the client the sign-in API builds.
package s3;

public interface a_2 extends t2.a_2.e {}
