package external.options.model;

/** One option; its toString is its text. */
public interface OptionKey {
}
