// Stand-in for an ads-SDK internal type that AppHelpers names.
package app.reward;

public class hb3 {
}
