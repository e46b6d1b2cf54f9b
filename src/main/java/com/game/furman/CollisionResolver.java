package com.game.furman;

/**
 * Collision tests and positional correction between an entity, other
 * entities and platform cells.
 */
public class CollisionResolver {

    // --- Injected dependencies ---
    private final TileSprite entity;
    private final GameRenderer game;

    // --- Shared scratch fields (reused across all collision methods) ---
    private float entityCenterX;   // x-centre of the moving entity
    private float entityCenterY;   // y-centre of the moving entity
    private float targetCenterX;   // x-centre of the cell being pushed
    private float targetCenterY;   // y-centre of the cell being pushed
    private int   otherCenterX;    // x-centre of the current platform cell
    private int   otherCenterY;    // y-centre of the current platform cell
    private float argCenterX;      // x-centre of the other entity
    private float argCenterY;      // y-centre of the other entity
    private float distX;           // horizontal distance between centres
    private float distY;           // vertical distance between centres
    private float overlapX;        // horizontal overlap amount
    private float overlapY;        // vertical overlap amount
    private float slideOffset;     // slope slide offset
    private int   reachX;          // horizontal overlap threshold
    private int   reachY;          // vertical overlap threshold
    int   index;                   // current iteration index over the coordinate array
    private FontBatchRenderer platform;       // platform cells tested by the no-argument methods
    int[] platformCoords;                     // coordinates of those platform cells

    /**
     * Constructs a CollisionResolver bound to a specific entity and game.
     *
     * @param entity the moving TileSprite to resolve collisions for
     * @param game   the GameRenderer that owns world state variables
     */
    public CollisionResolver(TileSprite entity, GameRenderer game) {
        this.entity = entity;
        this.game   = game;
        // Default reach values derived from the entity's own size
        this.reachX = entity.gridWidth  / 2 + entity.gridWidth  / 4;
        // With an odd height the two halves lose one: gridHeight 11 gives 10.
        this.reachY = entity.gridHeight / 2 + entity.gridHeight / 2;
    }

    /**
     * Constructs a CollisionResolver bound to a specific entity, game, and
     * platform. The methods without a platform argument operate on this platform.
     *
     * @param platform  the FontBatchRenderer for the platform being tested
     * @param entity    the moving TileSprite
     * @param coords    the coordinate array for the platform
     * @param game      the GameRenderer
     */
    public CollisionResolver(FontBatchRenderer platform, TileSprite entity, int[] coords, GameRenderer game) {
        // Only this constructor sets platform and platformCoords, and the no-argument methods read
        // both.
        this.entity      = entity;
        this.platform    = platform;
        this.game        = game;
        this.platformCoords = coords;
        // The ceilings keep the half that integer division would drop. For example, gridWidth 11
        // and platform.gridWidth 10 give 6 + 3 = 9.
        this.reachX = (int)(Math.ceil(entity.gridWidth  / 2.0) + Math.ceil(platform.gridWidth / 4.0));
        this.reachY = entity.gridHeight / 2 + platform.gridHeight / 2;
        // This adds back the half lost when an odd entity height is halved. For example,
        // gridHeight 11 and platform.gridHeight 8 give 5 + 4 + 1 = 10.
        if (entity.gridHeight % 2 != 0) {
            reachY = reachY + 1;
        }
    }

    /**
     * Pushes cell {@code i} of {@code platform} vertically out of any
     * overlapping cell of {@code other} and updates its scaled position.
     *
     * @param platform the FontBatchRenderer whose cell is moved
     * @param other    the FontBatchRenderer whose cells are tested
     * @param i        the index of the cell's x coordinate in the coordinate array
     * @return {@code true} if the moved cell now ends at or above the top of the overlapping cell
     */
    public boolean resolveVerticalPush(FontBatchRenderer platform, FontBatchRenderer other, int i) {
        // These calls overwrite the shared reachX and reachY fields, so no-argument methods called
        // afterwards use this reach, not the constructor's.
        reachX = platform.gridWidth / 2 + other.gridWidth / 4;
        reachY = platform.gridHeight;

        targetCenterX = platform.positions[i] + platform.gridWidth / 2;
        // reachY / 2 is integer division, so an odd gridHeight of 9 puts the centre 4 below the
        // cell's y.
        targetCenterY = platform.positions[i + 1] + reachY / 2;

        // Coordinates are interleaved x, y pairs, so the loop steps by 2 and needs 2 * lineIndex
        // entries.
        for (index = 0; index < other.lineIndex * 2; index += 2) {
            otherCenterX = other.positions[index] + other.gridWidth / 2;
            otherCenterY = other.positions[index + 1] + other.gridHeight / 2;

            distX = Math.abs(targetCenterX - otherCenterX);
            // targetCenterY is computed once before the loop, so after a push the remaining cells
            // are still tested against the pre-push centre.
            distY = Math.abs(targetCenterY - otherCenterY);

            if (distX < reachX && distY <= reachY) {
                overlapY = reachY - distY;
                // The push moves the cell away from the other cell's centre. When the centres
                // coincide, it moves toward larger y. A cell exactly reachY away counts as a hit
                // but moves by zero.
                platform.positions[i + 1] -= overlapY * (targetCenterY - otherCenterY >= 0 ? -1 : 1);
                // Vertical positions are mirrored into glyphWidths through getScaleY and
                // horizontal ones through getScale. Keep that pairing for any new push.
                platform.glyphWidths[i + 1] =  platform.positions[i + 1] / game.getScaleY();

                // This stops only at a push that leaves the cell's bottom at or above the other
                // cell's y. Otherwise the loop keeps pushing against later cells.
                if (platform.positions[i + 1] + platform.gridHeight <= other.positions[index + 1]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pushes cell {@code i} of {@code platform} horizontally out of the first
     * overlapping cell of {@code other} and updates its scaled position.
     *
     * @param platform the FontBatchRenderer whose cell is moved
     * @param other    the FontBatchRenderer whose cells are tested
     * @param i        the index of the cell's x coordinate in the coordinate array
     */
    public void resolveHorizontalPush(FontBatchRenderer platform, FontBatchRenderer other, int i) {
        reachX = platform.gridWidth / 2 + other.gridWidth / 4;
        reachY = platform.gridHeight / 2 + other.gridHeight / 2;

        targetCenterX = platform.positions[i]     + platform.gridWidth / 2;
        targetCenterY = platform.positions[i + 1] + platform.gridHeight / 2;

        for (index = 0; index < other.lineIndex * 2; index += 2) {
            otherCenterX = other.positions[index]     + other.gridWidth / 2;
            otherCenterY = other.positions[index + 1] + other.gridHeight / 2;

            distX = Math.abs(targetCenterX - otherCenterX);
            distY = Math.abs(targetCenterY - otherCenterY);

            if (distX < reachX && distY < reachY) {
                overlapX = reachX - distX;
                platform.positions[i] -= overlapX * (targetCenterX - otherCenterX >= 0 ? -1 : 1);
                platform.glyphWidths[i] =  platform.positions[i] / game.getScale();
                break;
            }
        }
    }

    /**
     * Pushes cell {@code i} of {@code platform} vertically out of the first
     * overlapping cell of {@code other}, using a strict-less-than overlap test.
     *
     * @param platform the FontBatchRenderer whose cell is moved
     * @param other    the FontBatchRenderer whose cells are tested
     * @param i        the index of the cell's x coordinate in the coordinate array
     * @return {@code true} if an overlap was found and corrected
     */
    public boolean nudgeVertically(FontBatchRenderer platform, FontBatchRenderer other, int i) {
        reachX = platform.gridWidth / 2 + other.gridWidth / 4;
        reachY = platform.gridHeight;

        targetCenterX = platform.positions[i]     + platform.gridWidth / 2;
        targetCenterY = platform.positions[i + 1] + reachY / 2;

        for (index = 0; index < other.lineIndex * 2; index += 2) {
            otherCenterX = other.positions[index]     + other.gridWidth / 2;
            otherCenterY = other.positions[index + 1] + other.gridHeight / 2;

            distX = Math.abs(targetCenterX - otherCenterX);
            distY = Math.abs(targetCenterY - otherCenterY);

            // Here exact contact at reachY is not a hit. The first push returns true whether or
            // not the cell ended above the other.
            if (distX < reachX && distY < reachY) {
                overlapY = reachY - distY;
                platform.positions[i + 1] -= overlapY * (targetCenterY - otherCenterY >= 0 ? -1 : 1);
                platform.glyphWidths[i + 1] =  platform.positions[i + 1] / game.getScaleY();
                return true;
            }
        }
        return false;
    }

    /**
     * Separates the entity from every overlapping platform cell along the
     * axis with the smaller overlap. Equal overlaps are left unresolved.
     */
    public void separateBothAxes() {
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        // There is no break: every overlapping cell is corrected, but the entity's centre is not
        // recomputed between cells.
        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platformCoords[index]     + platform.gridWidth / 2;
            otherCenterY = platformCoords[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            if (distX < reachX && distY < reachY) {
                overlapX = reachX - distX;
                overlapY = reachY - distY;

                // The entity moves along the axis of smaller overlap. For example, overlapX 3 and
                // overlapY 7 give a move of 3 along x. Equal overlaps fall through both branches.
                if (overlapY > overlapX) {
                    // Resolve horizontally (Y > X)
                    entity.pixelX -= overlapX * (entityCenterX - otherCenterX >= 0 ? -1 : 1);
                    // This keeps game.stepX in step with the entity's x through the zoom.
                    game.stepX = entity.pixelX / game.getScale();
                } else if (overlapX > overlapY) {
                    // Resolve vertically
                    entity.pixelY -= overlapY * (entityCenterY - otherCenterY >= 0 ? -1 : 1);
                    game.jumpSpeed = entity.pixelY / game.getScaleY();
                }
            }
        }
    }

    /**
     * Pushes the entity horizontally out of the first overlapping platform cell.
     * The horizontal test includes the boundary.
     */
    public void pushOutHorizontally() {
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platformCoords[index]     + platform.gridWidth / 2;
            otherCenterY = platformCoords[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            // With <=, a cell exactly reachX away counts as a hit. overlapX is then 0, so nothing
            // moves, but the scan still stops at that cell.
            if (distX <= reachX && distY < reachY) {
                overlapX = reachX - distX;
                entity.pixelX -= overlapX * (entityCenterX - otherCenterX >= 0 ? -1 : 1);
                game.stepX = entity.pixelX / game.getScale();
                break;
            }
        }
    }

    /**
     * Pushes the entity horizontally out of the first overlapping platform cell,
     * after recomputing the horizontal reach.
     *
     * @param narrowEntity if true, uses half the cell width for the reach
     *                     instead of a quarter
     */
    public void pushOutHorizontalReach(boolean narrowEntity) {
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        // The division is done in float and the result truncated. gridWidth 12 with platform.gridWidth 10
        // gives 11 when narrow and (int)(6 + 2.5) = 8 otherwise. The new reachX stays in the
        // field.
        reachX = narrowEntity
                ? (int)(entity.gridWidth / 2 + platform.gridWidth / 2.0F)
                : (int)(entity.gridWidth / 2 + platform.gridWidth / 4.0F);

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platformCoords[index]     + platform.gridWidth / 2;
            otherCenterY = platformCoords[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            if (distX < reachX && distY < reachY) {
                overlapX = reachX - distX;
                entity.pixelX -= overlapX * (entityCenterX - otherCenterX >= 0 ? -1 : 1);
                game.stepX = entity.pixelX / game.getScale();
                break;
            }
        }
    }

    /**
     * Pushes the entity vertically out of the first overlapping platform cell.
     *
     * <p>If the entity does not end up above the cell, it is flagged when the
     * game state is ready and neither of its other flags is set, and its jump
     * state is reset.
     *
     * @return {@code true} if the entity now rests on top of the cell
     */
    public boolean landOnPlatform() {
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platformCoords[index]     + platform.gridWidth / 2;
            otherCenterY = platformCoords[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            if (distX < reachX && distY <= reachY) {
                overlapY = reachY - distY;
                entity.pixelY -= overlapY * (entityCenterY - otherCenterY >= 0 ? -1 : 1);
                game.jumpSpeed = entity.pixelY / game.getScaleY();

                if (entity.pixelY + entity.gridHeight <= platformCoords[index + 1]) {
                    // index still names this cell's x slot after the return, because the loop
                    // variable is a field.
                    return true;
                }
                // Entity has passed the platform's TOP — handle grounded reset
                if (!entity.flagJ && !entity.flagF && game.touch.isReady) {
                    entity.flagD = true;
                }
                resetJumpState();
                return false;
            }
        }
        return false;
    }

    /**
     * Separates the entity from the first overlapping platform cell along the
     * axis with the smaller overlap, unless the entity is flagged.
     */
    public void resolveGroundedCollision() {
        // The halving is integer division before Math.round, so the rounding changes nothing:
        // gridWidth 11 gives 5.
        entityCenterX = entity.pixelX + Math.round(entity.gridWidth  / 2);
        entityCenterY = entity.pixelY + Math.round(entity.gridHeight / 2);

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platformCoords[index]     + platform.gridWidth / 2;
            otherCenterY = platformCoords[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            if (distX < reachX && distY < reachY) {
                overlapX = reachX - distX;
                overlapY = reachY - distY;

                // A flagged entity is not moved, but the break still ends the scan at the first
                // overlapping cell.
                if (!entity.flagD) {
                    if (overlapY > overlapX) {
                        entity.pixelX -= overlapX * (entityCenterX - otherCenterX >= 0 ? -1 : 1);
                        game.stepX = entity.pixelX / game.getScale();
                    } else if (overlapX > overlapY) {
                        entity.pixelY -= overlapY * (entityCenterY - otherCenterY >= 0 ? -1 : 1);
                        game.jumpSpeed = entity.pixelY / game.getScaleY();
                    }
                }
                break;
            }
        }
    }

    /**
     * Pushes the entity horizontally out of the first overlapping platform cell,
     * unless the entity is flagged.
     */
    public void pushOutHorizontalUnlessGrounded() {
        entityCenterX = entity.pixelX + Math.round(entity.gridWidth  / 2);
        entityCenterY = entity.pixelY + Math.round(entity.gridHeight / 2);

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platformCoords[index]     + platform.gridWidth / 2;
            otherCenterY = platformCoords[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            if (distX < reachX && distY < reachY) {
                overlapX = reachX - distX;
                // A flagged entity stays in place, yet the first overlapping cell still stops the
                // loop.
                if (!entity.flagD) {
                    entity.pixelX -= overlapX * (entityCenterX - otherCenterX >= 0 ? -1 : 1);
                    game.stepX = entity.pixelX / game.getScale();

                }
                break;
            }
        }
    }

    /**
     * Pushes the entity vertically out of the first overlapping platform cell.
     *
     * <p>If the entity does not end up above the cell, it is flagged when
     * neither of its other flags is set, and its jump state is reset.
     *
     * @return {@code true} if the entity now rests on top of the cell
     */
    public boolean landOnSurface() {
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platformCoords[index]     + platform.gridWidth / 2;
            otherCenterY = platformCoords[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            if (distX < reachX && distY <= reachY) {
                overlapY = reachY - distY;
                entity.pixelY -= overlapY * (entityCenterY - otherCenterY >= 0 ? -1 : 1);
                game.jumpSpeed = entity.pixelY / game.getScaleY();

                if (entity.pixelY + entity.gridHeight <= platformCoords[index + 1]) {
                    return true;
                }
                // Entity has passed the platform's TOP — handle grounded reset
                if (!entity.flagJ && !entity.flagF) {
                    entity.flagD = true;
                }
                resetJumpState();
                return false;
            }
        }
        return false;
    }

    /**
     * Pushes the entity vertically out of the first overlapping platform cell,
     * only considering cells where {@code qCells.visibleCells[index / 2]} is {@code true}.
     *
     * @param qCells the renderer whose visibleCells array is consulted
     * @return {@code true} if the entity now rests on top of a visible cell
     */
    public boolean landOnFlaggedPlatform(QuadBatchRenderer qCells) {
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platformCoords[index]     + platform.gridWidth / 2;
            otherCenterY = platformCoords[index + 1] + platform.gridHeight / 2;

            // visibleCells is read by cell number (index / 2), so it needs at least lineIndex
            // entries. Hidden cells are skipped entirely.
            if (qCells.visibleCells[index / 2]) {
                distX = Math.abs(entityCenterX - otherCenterX);
                distY = Math.abs(entityCenterY - otherCenterY);

                if (distX < reachX && distY <= reachY) {
                    overlapY = reachY - distY;
                    entity.pixelY -= overlapY * (entityCenterY - otherCenterY >= 0 ? -1 : 1);
                    game.jumpSpeed = entity.pixelY / game.getScaleY();

                    if (entity.pixelY + entity.gridHeight <= platformCoords[index + 1]) {
                        return true;
                    }
                    // No flag is set here; only the jump state is reset.
                    resetJumpState();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Pushes the entity vertically out of the first overlapping platform cell
     * and resets the jump state if it does not end up above the cell.
     *
     * @return {@code true} if the entity now rests on top of the cell
     */
    public boolean landOnBlock() {
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platformCoords[index]     + platform.gridWidth / 2;
            otherCenterY = platformCoords[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            if (distX < reachX && distY <= reachY) {
                overlapY = reachY - distY;
                entity.pixelY -= overlapY * (entityCenterY - otherCenterY >= 0 ? -1 : 1);
                game.jumpSpeed = entity.pixelY / game.getScaleY();

                if (entity.pixelY + entity.gridHeight <= platformCoords[index + 1]) {
                    return true;
                }
                resetJumpState();
                return false;
            }
        }
        return false;
    }

    /**
     * Pushes the entity vertically out of the first overlapping platform cell
     * and resets the jump state if it does not end up above the cell.
     *
     * @return {@code true} if the entity now rests on top of the cell
     */
    public boolean landOnTile() {
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platformCoords[index]     + platform.gridWidth / 2;
            otherCenterY = platformCoords[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            if (distX < reachX && distY <= reachY) {
                overlapY = reachY - distY;
                entity.pixelY -= overlapY * (entityCenterY - otherCenterY >= 0 ? -1 : 1);
                game.jumpSpeed = entity.pixelY / game.getScaleY();

                if (entity.pixelY + entity.gridHeight <= platformCoords[index + 1]) {
                    return true;
                }
                resetJumpState();
                return false;
            }
        }
        return false;
    }

    /**
     * Resolves slope collision by snapping the entity onto the slope surface.
     *
     * <p>Sets the entity's tilt to -45 or 45 degrees depending on the slope type.
     *
     * @param negativeSlope the slope type value tilting the entity by -45 degrees
     * @param positiveSlope the slope type value tilting the entity by 45 degrees
     * @return {@code true} if the entity was snapped onto a slope surface
     */
    public boolean resolveSlopeUp(int negativeSlope, int positiveSlope) {
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platformCoords[index]     + platform.gridWidth / 2;
            otherCenterY = platformCoords[index + 1] + platform.gridHeight / 2;
            // reachY is rewritten on every pass and keeps this value after the call, which changes
            // the vertical reach of later no-argument methods.
            reachY = entity.gridHeight / 2 + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            // Only the horizontal reach gates this branch; vertical placement is decided by the
            // edge tests below.
            if (distX < reachX) {
                // Entity's top edge is inside the slope while flagged — move it to the slope's lower edge
                if (entity.pixelY < platform.positions[index + 1] + platform.gridHeight &&
                    entity.pixelY > platform.positions[index + 1] &&
                    entity.flagJ) {
                    // A head bump while flagJ is set moves the entity's top to the cell's bottom
                    // edge. The continue lets later cells still be tested for a slope to stand on.
                    entity.pixelY  = platform.positions[index + 1] + platform.gridHeight;
                    game.jumpSpeed  = entity.pixelY / game.getScaleY();
                    resetJumpState();
                    continue;
                }

                // Determine slide offset based on the slope's type
                if (platform.quadPositions[index / 2] == negativeSlope) {
                    // For the negative slope, slideOffset is how far the point two thirds across
                    // the entity lies past the cell's left x. For example, cell x 100, pixelX 100
                    // and gridWidth 12 give 100 + 8 - 100 = 8.
                    slideOffset = (entity.pixelX + entity.gridWidth / 1.5f) - platformCoords[index];
                    entity.angle = -45f;
                } else if (platform.quadPositions[index / 2] == positiveSlope) {
                    // For the positive slope, the offset runs back from the cell's right edge to
                    // the point one third across the entity. For example, cell x 100, width 32,
                    // pixelX 110 and gridWidth 12 give 132 - 114 = 18.
                    slideOffset = (platformCoords[index] * 1.0f) + platform.gridWidth - (entity.pixelX + entity.gridWidth - entity.gridWidth / 1.5f);
                    entity.angle = 45f;
                }

                // The surface rises from the cell's bottom edge by slideOffset. With cell y 200,
                // height 32 and offset 8 it is 224, and the snap below puts the entity's top at
                // 224 minus gridHeight. For a cell of neither type, slideOffset keeps an earlier
                // value, but the next test excludes such cells.
                float slopeSurfaceY = Math.round(platformCoords[index + 1] + platform.gridHeight) - slideOffset;

                // Check if entity's edge is over the slope and entity is below the surface
                if ((entity.pixelX + entity.gridWidth / 1.5f <= platform.positions[index] + platform.gridWidth && platform.quadPositions[index / 2] == negativeSlope) ||
                    (entity.pixelX + entity.gridWidth - entity.gridWidth / 1.5f >= platform.positions[index] && platform.quadPositions[index / 2] == positiveSlope)) {

                    // A snap needs the entity's bottom at or past the surface while its top is
                    // still above the cell's bottom edge.
                    if (entity.pixelY + entity.gridHeight >= slopeSurfaceY && entity.pixelY < platform.positions[index + 1] + platform.gridHeight) {
                        entity.pixelY  = slopeSurfaceY - entity.gridHeight;
                        game.jumpSpeed  = entity.pixelY / game.getScaleY();
                        return true;
                    }
                }
            }
        }
        // index is a package-visible field. After a snap it holds the hit cell's x slot; after a
        // miss it is reset to 0.
        index = 0;
        return false;
    }

    /**
     * Tests whether the entity overlaps another entity.
     *
     * @param other the other sprite
     * @return {@code true} if the two sprites overlap
     */
    public boolean overlapsEntity(TileSprite other) {
        // Reach comes from this entity's size alone and is reset to the first constructor's
        // default. The other sprite's centre is truncated to an int.
        reachX = entity.gridWidth  / 2 + entity.gridWidth  / 4;
        reachY = entity.gridHeight / 2 + entity.gridHeight / 2;

        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        argCenterX = (int)(other.pixelX + other.gridWidth  / 2);
        argCenterY = (int)(other.pixelY + other.gridHeight / 2);

        distX = Math.abs(entityCenterX - argCenterX);
        distY = Math.abs(entityCenterY - argCenterY);

        return distX < reachX && distY < reachY;
    }

    /**
     * Tests whether the entity overlaps another entity, with the current
     * reach divided by the given factors.
     *
     * @param other the other sprite
     * @param xDivisor divisor for the horizontal reach
     * @param yDivisor divisor for the vertical reach
     * @return {@code true} if the two sprites overlap within the scaled reach
     */
    public boolean overlapsEntityScaled(TileSprite other, float xDivisor, float yDivisor) {
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        argCenterX = (int)(other.pixelX + other.gridWidth  / 2);
        argCenterY = (int)(other.pixelY + other.gridHeight / 2);

        distX = Math.abs(entityCenterX - argCenterX);
        distY = Math.abs(entityCenterY - argCenterY);

        // this.reachX is whatever the last call left, divided by
        // the given factor. A factor of 2 halves the reach, and a factor of 0 lets that axis pass
        // for any positive reach.
        return distX < this.reachX / xDivisor && distY < this.reachY / yDivisor;
    }

    /**
     * Tests whether the entity overlaps any cell of the given platform, with
     * the reach divided by 1.5.
     *
     * @param platform the FontBatchRenderer to test
     * @return {@code true} if the entity overlaps a cell
     */
    public boolean overlapsPlatform(FontBatchRenderer platform) {
        // This overwrites the shared reach fields, which later no-argument methods keep using.
        reachX = entity.gridWidth  / 2 + platform.gridWidth / 4;
        reachY = entity.gridHeight  / 2 + platform.gridHeight / 2;
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight  / 2;

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platform.positions[index]     + platform.gridWidth / 2;
            otherCenterY = platform.positions[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            // The divisor 1.5 shrinks both reaches. For example, gridWidth 12 and platform.gridWidth 32
            // give reachX 14, tested as under about 9.33.
            if (distX < reachX / 1.5 && distY < reachY / 1.5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests whether the entity overlaps any cell of the given platform, with
     * the reach divided by the given factors.
     *
     * @param platform the FontBatchRenderer to test
     * @param xDivisor   divisor for the horizontal reach
     * @param yDivisor   divisor for the vertical reach
     * @return {@code true} if the entity overlaps a cell within the scaled reach
     */
    public boolean overlapsPlatformScaled(FontBatchRenderer platform, float xDivisor, float yDivisor) {
        // The divisors apply only in the test; the undivided reach stays in the fields for later
        // calls.
        this.reachX = entity.gridWidth  / 2 + platform.gridWidth / 4;
        this.reachY = entity.gridHeight  / 2 + platform.gridHeight / 2;
        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight / 2;

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platform.positions[index]     + platform.gridWidth / 2;
            otherCenterY = platform.positions[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            if (distX < this.reachX / xDivisor && distY < this.reachY / yDivisor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests whether the entity overlaps any cell of the given platform, using
     * half the cell width for the horizontal reach and dividing the reach by 1.5.
     *
     * @param platform the FontBatchRenderer to test
     * @return {@code true} if the entity overlaps a cell
     */
    public boolean overlapsPlatformLoose(FontBatchRenderer platform) {
        this.reachX = entity.gridWidth  / 2 + platform.gridWidth / 2;
        this.reachY = entity.gridHeight  / 2 + platform.gridHeight / 2;

        entityCenterX = entity.pixelX + entity.gridWidth  / 2;
        entityCenterY = entity.pixelY + entity.gridHeight  / 2;

        for (index = 0; index < platform.lineIndex * 2; index += 2) {
            otherCenterX = platform.positions[index]     + platform.gridWidth / 2;
            otherCenterY = platform.positions[index + 1] + platform.gridHeight / 2;

            distX = Math.abs(entityCenterX - otherCenterX);
            distY = Math.abs(entityCenterY - otherCenterY);

            // Half the cell width is used here. For example, gridWidth 12 and platform.gridWidth 32 give
            // reachX 22, tested as under about 14.67.
            if (distX < reachX / 1.5 && distY < reachY / 1.5) {
                return true;
            }
        }
        return false;
    }

    public void resetJumpState() {
        // This acts only when flag 'j' is set. It swaps to flag 'f' and copies spinFactor and
        // gunSpeed into restitution and shootSpeed.
        if (entity.getFlag('j')) {
            entity.setFlag('f', true);
            entity.setFlag('j', false);
            game.restitution = game.spinFactor;
            game.shootSpeed  = game.gunSpeed;
            game.maxSpeed = 5;
            entity.hiddenFlag = false;
        }
    }


}
