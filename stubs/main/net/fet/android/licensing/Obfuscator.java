// Stand-in for FET's licensing library (not served by any registry here): called members only.
package net.fet.android.licensing;

public interface Obfuscator
{
}
