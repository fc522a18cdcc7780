/*
 * One step of a regular expression's term tree; apply reports success.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

interface RegExpTerm
{
    public boolean apply();
}
